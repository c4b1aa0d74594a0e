/*
 * Builds the main page's game cards and grids by inflating item layouts with no parent, filling
 * them from game data models and returning the root view for the caller to attach. Grid builders
 * add one fixed-width child per list entry to a FlexboxLayout and wire each child's click to the
 * game detail screen. Single-card builders share one pattern: an optional styled head tag, an
 * action caption, a Glide-loaded icon, a name and a genre. The common-card path sizes the name
 * from the color-label count, styles its action button through styleOutlineButton, then fills
 * three tag flows through bindLabels. bindMoreLabels and bindMoreLabelsCopy fill the same three
 * flows from MainPageMoreData, and no state is kept between calls.
 */
package com.quavizo.app.core.view.main.newtype.gameitem;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.whjy.yunyouxi.R;
import com.quavizo.app.App;
import com.quavizo.app.core.data.model.splash.AppStyleConfigs;
import com.quavizo.app.core.util.ScreenUtils;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.game.GameDetailInfoFragment;
import com.quavizo.app.core.vm.main.data.MainPageData;
import com.quavizo.app.core.vm.main.data.MainPageMoreData;
import com.quavizo.app.core.vm.main.data.NewGameData;
import com.quavizo.app.core.vm.main.data.TicketGame;
import com.quavizo.app.glide.GlideImageLoader;
import com.quavizo.app.utils.res.ResUtils;
import com.quavizo.app.widget.expand.DensityUtil;

import java.util.List;

/**
 * Has no fields, so one instance can serve any number of calls; each builder inflates fresh views,
 * and the two drawable helpers are static.
 */
public class GameItemViews {

    /**
     * Lays out the hot-game list as a wrapping grid of three equal cells per row, one cell per
     * list entry in list order; an empty list returns the bare flex container.
     */
    public View createHotGameFlex(Activity activity, List<MainPageData.GameItemData> list) {
        // Inflating with a null parent drops the layout root's own layout_* attributes, which is
        // why every child below is given explicit FlexboxLayout params before it is added.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_flex, null, false);
        FlexboxLayout contentFlex = view.findViewById(R.id.content_flex);

        for (int i = 0; i < list.size(); i++) {
            MainPageData.GameItemData gameItemData = list.get(i);
            View childView = LayoutInflater.from(activity).inflate(R.layout.bt_item_hot, null, false);
            // Splits the screen width, minus 30dp of total padding, into three cells; on a 1080px
            // screen at density 3 that is (1080 - 90) / 3 = 330px. Integer division discards any
            // remainder, so three cells never exceed one row.
            int w = (ScreenUtils.getScreenWidth(activity) - DensityUtil.dp2px(activity, 30)) / 3;
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
            childView.setLayoutParams(params);
            ImageView imgGameIcon = childView.findViewById(R.id.game_icon);
            TextView tvNumber = childView.findViewById(R.id.tag_text);
            View line = childView.findViewById(R.id.line);
            TextView tvBt = childView.findViewById(R.id.bt_vip);
            TextView tvGameName = childView.findViewById(R.id.game_name);
            tvGameName.setText(gameItemData.gamename);
            // The VIP badge shows only when a vip object with a non-empty label exists; INVISIBLE
            // rather than GONE keeps every cell the same height, so the rows stay aligned.
            if (gameItemData.vip != null && !TextUtils.isEmpty(gameItemData.vip.label_name)) {
                tvBt.setText(gameItemData.vip.label_name);
                tvBt.setVisibility(View.VISIBLE);
            } else {
                tvBt.setVisibility(View.INVISIBLE);
            }
            // The coin text and its divider line are shown or hidden together, so the divider
            // never appears without a value beside it.
            if (gameItemData.coin != null && !TextUtils.isEmpty(gameItemData.coin.label_name)) {
                tvNumber.setText(gameItemData.coin.label_name);
                tvNumber.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            } else {
                tvNumber.setVisibility(View.INVISIBLE);
                line.setVisibility(View.INVISIBLE);
            }
            // Glide loads the icon asynchronously with the activity as its lifecycle owner, so the
            // view is returned before the image arrives.
            GlideImageLoader.loadImage(activity, gameItemData.gameicon, imgGameIcon);
            // The lambda captures this entry's item, so each cell opens the detail fragment for
            // its own gameid and game_type inside FragmentHolderActivity.
            childView.setOnClickListener(v -> {
                FragmentHolderActivity.startFragmentActivity(activity, GameDetailInfoFragment.newInstance(gameItemData.gameid, gameItemData.game_type));
            });
            contentFlex.addView(childView);
        }
        return view;
    }

    /**
     * Builds the ticket-game grid in the same three-per-row pattern as the hot grid, but the tag
     * shows a price in yuan instead of a coin label.
     */
    public View createTicketGameFlex(Activity activity, List<TicketGame> list) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_flex, null, false);
        FlexboxLayout contentFlex = view.findViewById(R.id.content_flex);

        for (int i = 0; i < list.size(); i++) {
            TicketGame ticketGame = list.get(i);
            View childView = LayoutInflater.from(activity).inflate(R.layout.bt_item_ticket, null, false);
            // Uses 42dp of total padding instead of 30dp; at 1080px and density 3 that gives (1080
            // - 126) / 3 = 318px per cell.
            int w = (ScreenUtils.getScreenWidth(activity) - DensityUtil.dp2px(activity, 42)) / 3;
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
            childView.setLayoutParams(params);
            ImageView imgGameIcon = childView.findViewById(R.id.game_icon);
            TextView tagText = childView.findViewById(R.id.tag_text);
            TextView btVip = childView.findViewById(R.id.bt_vip);
            TextView gameName = childView.findViewById(R.id.game_name);
            gameName.setText(ticketGame.gamename);
            if (ticketGame.vip != null && !TextUtils.isEmpty(ticketGame.vip.label_name)) {
                btVip.setText(ticketGame.vip.label_name);
                btVip.setVisibility(View.VISIBLE);
            } else {
                btVip.setVisibility(View.INVISIBLE);
            }
            // Strips every ".00" from the price text before adding the yuan sign, so "12.00"
            // becomes "12元" while "12.50" stays "12.50元"; an empty or null pft hides the tag but
            // keeps its space.
            if (!TextUtils.isEmpty(ticketGame.pft)) {
                tagText.setText(ticketGame.pft.replaceAll("\\.00", "") + "元");
                tagText.setVisibility(View.VISIBLE);
            } else {
                tagText.setVisibility(View.INVISIBLE);
            }
            GlideImageLoader.loadImage(activity, ticketGame.gameicon, imgGameIcon);
            childView.setOnClickListener(v -> {
                FragmentHolderActivity.startFragmentActivity(activity, GameDetailInfoFragment.newInstance(ticketGame.gameid, ticketGame.game_type));
            });
            contentFlex.addView(childView);
        }
        return view;
    }

    /**
     * Builds one welfare card whose action caption comes straight from data.label, with no click
     * handling attached here.
     */
    public View createWelfareGameItem(Activity activity, MainPageData.GameItemData data) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_main_welfare_game, null, false);

        ImageView imgGameIcon = view.findViewById(R.id.game_icon);
        TextView tag = view.findViewById(R.id.tag);
        TextView gameType = view.findViewById(R.id.game_type);
        TextView gameName = view.findViewById(R.id.game_name);
        TextView actionName = view.findViewById(R.id.action_name);
        // With no head label the tag is GONE, so the card gives up its space instead of leaving a
        // blank gap.
        if (data.headLabel != null) {
            GameTagViews gameTagViews = new GameTagViews();
            // applyTagStyle runs first, and the text colour and text set right after it are what
            // remain on the tag.
            gameTagViews.applyTagStyle(tag,
                    data.headLabel.label_name,
                    data.headLabel.textColor,
                    data.headLabel.beginColor,
                    data.headLabel.endColor);
            // Color.parseColor throws IllegalArgumentException for a null or malformed value and
            // nothing here catches it, so headLabel.textColor must hold a valid color string.
            tag.setTextColor(Color.parseColor(data.headLabel.textColor));
            tag.setText(data.headLabel.label_name);
            tag.setVisibility(View.VISIBLE);
        } else {
            tag.setVisibility(View.GONE);
        }
        // The caption is taken as is, so an empty label leaves the action text blank.
        actionName.setText(data.label);
        GlideImageLoader.loadImage(activity, data.gameicon, imgGameIcon);
        gameName.setText(data.gamename);
        gameType.setText(data.genre_str);
        return view;
    }

    /**
     * Same construction as the welfare card, but on the try-play layout, and the caption is fixed
     * to "立即试玩" whatever the data holds.
     */
    public View createTryPlayGameItem(Activity activity, MainPageData.GameItemData data) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_main_tryplay_game, null, false);

        ImageView imgGameIcon = view.findViewById(R.id.game_icon);
        TextView tag = view.findViewById(R.id.tag);
        TextView gameType = view.findViewById(R.id.game_type);
        TextView gameName = view.findViewById(R.id.game_name);
        TextView actionName = view.findViewById(R.id.action_name);
        if (data.headLabel != null) {
            GameTagViews gameTagViews = new GameTagViews();
            gameTagViews.applyTagStyle(tag,
                    data.headLabel.label_name,
                    data.headLabel.textColor,
                    data.headLabel.beginColor,
                    data.headLabel.endColor);
            tag.setTextColor(Color.parseColor(data.headLabel.textColor));
            tag.setText(data.headLabel.label_name);
            tag.setVisibility(View.VISIBLE);
        } else {
            tag.setVisibility(View.GONE);
        }
        actionName.setText("立即试玩");
        GlideImageLoader.loadImage(activity, data.gameicon, imgGameIcon);
        gameName.setText(data.gamename);
        gameType.setText(data.genre_str);
        return view;
    }

    /**
     * Builds the standard game row: icon, width-limited name, genre and time, an optional summary
     * and three tag flows; no click handling is attached here.
     */
    public View createCommonGameItem(Activity activity, MainPageData.GameItemData data, boolean showAction) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_new_main_game_common, null, false);

        ImageView imgGameIcon = view.findViewById(R.id.game_icon);
        FlexboxLayout tagFlexLayout1 = view.findViewById(R.id.big_tag_flow);
        FlexboxLayout tagFlexLayout2 = view.findViewById(R.id.big_tag_flow2);
        FlexboxLayout tagFlexLayout3 = view.findViewById(R.id.tag_flow);
        TextView tvOptBtn = view.findViewById(R.id.btn_action);
        TextView gameType = view.findViewById(R.id.game_type);
        TextView gameName = view.findViewById(R.id.game_name);
        TextView tvServer = view.findViewById(R.id.game_sever);
        TextView tvDesc = view.findViewById(R.id.game_desc);

        GlideImageLoader.loadImage(activity, data.gameicon, imgGameIcon);
        // The name's maximum width shrinks with the number of color labels, because those tags
        // share the name's row.
        int tagCount = 0;
        int offsetWidth = 21;
        int gameNameWidth;
        if (data.colorLabels != null && data.colorLabels.size() > 0) {
            tagCount = data.colorLabels.size();
            offsetWidth += data.colorLabels.size() * 3;
        }
        // Width in dp is 220 - n * (21 + 3n) for n color labels: 0 labels give 220dp, 2 give 220 -
        // 2*27 = 166dp, 3 give 220 - 3*30 = 130dp.
        gameNameWidth = 220 - tagCount * offsetWidth;
        gameName.setMaxWidth(ScreenUtils.dp2px(activity, gameNameWidth));
        gameName.setText(data.gamename);
        // The genre text ends with a bullet separator so it reads as one line with the time text
        // that follows it.
        gameType.setText(data.genre_str + " • ");

        tvServer.setText(data.getTime());

        //按钮
        if (showAction) {
            // Either way the caption is set to "下载", so the text is ready whatever visibility is
            // chosen.
            tvOptBtn.setVisibility(View.VISIBLE);
            tvOptBtn.setText("下载");
        } else {
            tvOptBtn.setVisibility(View.GONE);
            tvOptBtn.setText("下载");
        }

        // Games with game_type 3 get "开始" instead of "下载"; this runs after the showAction branch,
        // so it overrides that text.
        if (data.game_type == 3) {
            tvOptBtn.setText("开始");
        }
        tvOptBtn.setVisibility(View.GONE);
        // Gives the button its pill outline and theme colour; see styleOutlineButton for the
        // fallback colour.
        styleOutlineButton(activity, tvOptBtn);

        // The summary shows only when there are no labelGame tags and the summary is non-empty, so
        // the summary and the tag row do not compete for the same space.
        if (data.labelGame != null && data.labelGame.size() != 0) {
            tvDesc.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(data.game_summary)) {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(data.game_summary);
            } else {
                tvDesc.setVisibility(View.GONE);
            }
        }

        // Labels are bound last; the summary check above runs before bindLabels can trim
        // labelGame, and that trim leaves two entries, so the check gives the same answer either
        // way.
        bindLabels(tagFlexLayout1, tagFlexLayout2, tagFlexLayout3, data);
        return view;
    }

    /**
     * Fills the three tag flows from MainPageMoreData: ticket tags, then big tags, then small
     * gradient tags built from each label's text and gradient colours.
     */
    public void bindMoreLabelsCopy(FlexboxLayout tagFlexLayout1, FlexboxLayout tagFlexLayout2, FlexboxLayout tagFlexLayout3, MainPageMoreData data) {
        GameTagViews gameTagViews = new GameTagViews();

        // Each flow is cleared before it is refilled, so binding the same views again replaces
        // their tags instead of adding more.
        if (data.colorLabels != null && data.colorLabels.size() > 0) {
            tagFlexLayout1.removeAllViews();
            for (int i = 0; i < data.colorLabels.size(); i++) {
                MainPageMoreData.ColorLabel label = data.colorLabels.get(i);
                View item = gameTagViews.createTicketTag(
                        label.label_name,
                        label.textColor,
                        label.beginColor,
                        label.endColor);
                FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Ticket and big tags get only a 4dp left margin, spacing them in a single row
                // with no vertical gap.
                lp.setMargins(
                        DensityUtil.dp2px(App.getInstance(), 4),
                        DensityUtil.dp2px(App.getInstance(), 0),
                        DensityUtil.dp2px(App.getInstance(), 0),
                        DensityUtil.dp2px(App.getInstance(), 0));
                tagFlexLayout1.addView(item, lp);
            }
        } else {
            // Only the empty case changes visibility; a filled flow keeps whatever visibility it
            // already has from the layout or an earlier bind.
            tagFlexLayout1.removeAllViews();
            tagFlexLayout1.setVisibility(View.GONE);
        }

        if (data.moreColorLabels != null && data.moreColorLabels.size() > 0) {
            tagFlexLayout2.removeAllViews();
            for (int i = 0; i < data.moreColorLabels.size(); i++) {
                MainPageMoreData.ColorLabel label = data.moreColorLabels.get(i);
                View item = gameTagViews.createBigTag(
                        label.label_name,
                        label.textColor,
                        label.beginColor,
                        label.endColor);
                FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(
                        DensityUtil.dp2px(App.getInstance(), 4),
                        DensityUtil.dp2px(App.getInstance(), 0),
                        DensityUtil.dp2px(App.getInstance(), 0),
                        DensityUtil.dp2px(App.getInstance(), 0));
                tagFlexLayout2.addView(item, lp);
            }
        } else {
            tagFlexLayout2.removeAllViews();
            tagFlexLayout2.setVisibility(View.GONE);
        }

        if (data.labelGame != null && data.labelGame.size() > 0) {
            tagFlexLayout3.removeAllViews();
            for (int i = 0; i < data.labelGame.size(); i++) {
                MainPageMoreData.Label label = data.labelGame.get(i);
                // This third flow uses createSmallTag with gradient colours, where bindMoreLabels
                // uses stroke tags coloured by bgColor.
                View item = gameTagViews.createSmallTag(
                        label.label_name,
                        label.textColor, label.beginColor, label.endColor);

                FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Small tags get a 1dp left and 4dp top, right and bottom margin, so wrapped rows
                // keep a vertical gap.
                lp.setMargins(
                        DensityUtil.dp2px(App.getInstance(), 1),
                        DensityUtil.dp2px(App.getInstance(), 4),
                        DensityUtil.dp2px(App.getInstance(), 4),
                        DensityUtil.dp2px(App.getInstance(), 4));
                tagFlexLayout3.addView(item, lp);
            }
        } else {
            tagFlexLayout3.removeAllViews();
            tagFlexLayout3.setVisibility(View.GONE);
        }
    }

    /**
     * With isMoreLastItem false this is exactly createCommonGameItem. Otherwise it inflates the
     * same layout and additionally sizes and margins the root container before binding.
     */
    public View createGameItem(Activity activity, MainPageData.GameItemData data, boolean showAction, boolean isMoreLastItem) {
        // In the normal case the common builder produces the view; the code below runs only for
        // the last item of a "more" list.
        if (!isMoreLastItem) {
            return createCommonGameItem(activity, data, showAction);
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.item_new_main_game_common, null, false);
        RelativeLayout rlRoot = view.findViewById(R.id.main_content);
        // On a 1080px screen at density 3, 14dp is 42px and 10dp is 30px, so the root becomes 1080
        // - 84 = 996px wide with those margins around it.
        int horizontalMargin = ScreenUtils.dp2px(activity, 14);
        int verticalMargin = ScreenUtils.dp2px(activity, 10);
        int rootWidth = ScreenUtils.getScreenWidth(activity) - horizontalMargin * 2;
        // LinearLayout params are used, so the width and margins take effect only if
        // main_content's parent in this layout is a LinearLayout.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                rootWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        rlRoot.setLayoutParams(lp);
        ImageView imgGameIcon = view.findViewById(R.id.game_icon);
        FlexboxLayout tagFlexLayout1 = view.findViewById(R.id.big_tag_flow);
        FlexboxLayout tagFlexLayout2 = view.findViewById(R.id.big_tag_flow2);
        FlexboxLayout tagFlexLayout3 = view.findViewById(R.id.tag_flow);
        TextView tvOptBtn = view.findViewById(R.id.btn_action);
        TextView gameType = view.findViewById(R.id.game_type);
        TextView gameName = view.findViewById(R.id.game_name);
        TextView tvServer = view.findViewById(R.id.game_sever);
        TextView tvDesc = view.findViewById(R.id.game_desc);

        // From here the binding matches createCommonGameItem step for step, so a change to one
        // usually needs the same change in the other.
        GlideImageLoader.loadImage(activity, data.gameicon, imgGameIcon);
        int tagCount = 0;
        int offsetWidth = 21;
        int gameNameWidth;
        if (data.colorLabels != null && data.colorLabels.size() > 0) {
            tagCount = data.colorLabels.size();
            offsetWidth += data.colorLabels.size() * 3;
        }
        // Same width rule as the common card: 220 - n * (21 + 3n) dp for n color labels.
        gameNameWidth = 220 - tagCount * offsetWidth;
        gameName.setMaxWidth(ScreenUtils.dp2px(activity, gameNameWidth));
        gameName.setText(data.gamename);
        gameType.setText(data.genre_str + " • ");

        tvServer.setText(data.getTime());

        //按钮
        if (showAction) {
            tvOptBtn.setVisibility(View.VISIBLE);
            tvOptBtn.setText("下载");
        } else {
            tvOptBtn.setVisibility(View.GONE);
            tvOptBtn.setText("下载");
        }

        // As in the common card, game_type 3 swaps the caption to "开始" after the showAction
        // branch.
        if (data.game_type == 3) {
            tvOptBtn.setText("开始");
        }
        tvOptBtn.setVisibility(View.GONE);
        styleOutlineButton(activity, tvOptBtn);

        // The summary shows only when there are no labelGame tags, matching the common card.
        if (data.labelGame != null && data.labelGame.size() != 0) {
            tvDesc.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(data.game_summary)) {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(data.game_summary);
            } else {
                tvDesc.setVisibility(View.GONE);
            }
        }

        // Binding also trims a three-item labelGame list in place, as in the common card.
        bindLabels(tagFlexLayout1, tagFlexLayout2, tagFlexLayout3, data);
        return view;
    }

    /**
     * Builds a card for a game set, styled with a head tag like the welfare card but with a
     * caption that falls back on game type.
     */
    public View createSetGameItem(Activity activity, MainPageData.GameItemData data) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_main_set_game, null, false);

        ImageView imgGameIcon = view.findViewById(R.id.game_icon);
        TextView tag = view.findViewById(R.id.tag);
        TextView gameType = view.findViewById(R.id.game_type);
        TextView gameName = view.findViewById(R.id.game_name);
        TextView actionName = view.findViewById(R.id.action_name);
        if (data.headLabel != null) {
            GameTagViews gameTagViews = new GameTagViews();
            gameTagViews.applyTagStyle(tag,
                    data.headLabel.label_name,
                    data.headLabel.textColor,
                    data.headLabel.beginColor,
                    data.headLabel.endColor);
            tag.setTextColor(Color.parseColor(data.headLabel.textColor));
            tag.setText(data.headLabel.label_name);
            tag.setVisibility(View.VISIBLE);
        } else {
            tag.setVisibility(View.GONE);
        }
        // A server label wins; only when it is empty does the caption become "下载", or "开始玩" for
        // game_type 3.
        if (TextUtils.isEmpty(data.label)) {
            actionName.setText("下载");
            if (data.game_type == 3) {
                actionName.setText("开始玩");
            }
        } else {
            actionName.setText(data.label);
        }
        GlideImageLoader.loadImage(activity, data.gameicon, imgGameIcon);
        gameName.setText(data.gamename);
        gameType.setText(data.genre_str);
        return view;
    }

    /**
     * Reuses the welfare layout for an upcoming game, built from NewGameData instead of
     * MainPageData.
     */
    public View createNewGameItem(Activity activity, NewGameData.NewGame game) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_main_welfare_game, null, false);

        ImageView imgGameIcon = view.findViewById(R.id.game_icon);
        TextView tag = view.findViewById(R.id.tag);
        TextView gameType = view.findViewById(R.id.game_type);
        TextView gameName = view.findViewById(R.id.game_name);
        TextView actionName = view.findViewById(R.id.action_name);
        if (game.headLabel != null) {
            GameTagViews gameTagViews = new GameTagViews();
            gameTagViews.applyTagStyle(tag,
                    game.headLabel.label_name,
                    game.headLabel.textColor,
                    game.headLabel.beginColor,
                    game.headLabel.endColor);
            tag.setTextColor(Color.parseColor(game.headLabel.textColor));
            tag.setText(game.headLabel.label_name);
            tag.setVisibility(View.VISIBLE);
        } else {
            tag.setVisibility(View.GONE);
        }
        // An empty or null online_text falls back to "敬请期待", so the caption is never blank.
        if (!TextUtils.isEmpty(game.online_text)) {
            actionName.setText(game.online_text);
        } else {
            actionName.setText("敬请期待");
        }
        GlideImageLoader.loadImage(activity, game.gameicon, imgGameIcon);
        gameName.setText(game.gamename);
        gameType.setText(game.genre_str);
        return view;
    }

    /**
     * Fills the common card's three tag flows from GameItemData: ticket tags, big tags, then
     * stroke tags.
     */
    private void bindLabels(
            FlexboxLayout tagFlexLayout1,
            FlexboxLayout tagFlexLayout2,
            FlexboxLayout tagFlexLayout3,
            MainPageData.GameItemData gameItemData) {
        // A fresh tag factory per call; the tag views it returns are added directly into the
        // flows.
        GameTagViews gameTagViews = new GameTagViews();

        // Each filled flow is cleared before refilling, so rebinding replaces tags; an empty or
        // null list clears the flow and hides it.
        if (gameItemData.colorLabels != null && gameItemData.colorLabels.size() > 0) {
            tagFlexLayout1.removeAllViews();
            for (int i = 0; i < gameItemData.colorLabels.size(); i++) {
                MainPageData.GameItemData.ColorLabel label = gameItemData.colorLabels.get(i);
                View item = gameTagViews.createTicketTag(
                        label.label_name,
                        label.textColor,
                        label.beginColor,
                        label.endColor);
                FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(
                        DensityUtil.dp2px(App.getInstance(), 4),
                        DensityUtil.dp2px(App.getInstance(), 0),
                        DensityUtil.dp2px(App.getInstance(), 0),
                        DensityUtil.dp2px(App.getInstance(), 0));
                tagFlexLayout1.addView(item, lp);
            }
        } else {
            tagFlexLayout1.removeAllViews();
            tagFlexLayout1.setVisibility(View.GONE);
        }

        // The second flow uses big tags with the same 4dp left spacing as the first.
        if (gameItemData.moreColorLabels != null && gameItemData.moreColorLabels.size() > 0) {
            tagFlexLayout2.removeAllViews();
            for (int i = 0; i < gameItemData.moreColorLabels.size(); i++) {
                MainPageData.GameItemData.ColorLabel label = gameItemData.moreColorLabels.get(i);
                View item = gameTagViews.createBigTag(
                        label.label_name,
                        label.textColor,
                        label.beginColor,
                        label.endColor);
                FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(
                        DensityUtil.dp2px(App.getInstance(), 4),
                        DensityUtil.dp2px(App.getInstance(), 0),
                        DensityUtil.dp2px(App.getInstance(), 0),
                        DensityUtil.dp2px(App.getInstance(), 0));
                tagFlexLayout2.addView(item, lp);
            }
        } else {
            tagFlexLayout2.removeAllViews();
            tagFlexLayout2.setVisibility(View.GONE);
        }

        // This is the only branch that changes the data it reads.
        if (gameItemData.labelGame != null && gameItemData.labelGame.size() > 0) {
            // A list of exactly three drops its first entry in place on the data object, so two
            // tags show; because the list itself changes, binding the same item again sees two
            // entries and removes nothing more. Lists of one, two, or four or more are shown
            // whole.
            if (gameItemData.labelGame.size() == 3) {
                gameItemData.labelGame.remove(0);
            }
            tagFlexLayout3.removeAllViews();
            for (int i = 0; i < gameItemData.labelGame.size(); i++) {
                // Stroke tags take only the label text and its bgColor, with no gradient colours.
                View item = gameTagViews.createStrokeTag(
                        gameItemData.labelGame.get(i).label_name,
                        gameItemData.labelGame.get(i).bgColor);

                FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(
                        DensityUtil.dp2px(App.getInstance(), 1),
                        DensityUtil.dp2px(App.getInstance(), 4),
                        DensityUtil.dp2px(App.getInstance(), 4),
                        DensityUtil.dp2px(App.getInstance(), 4));
                tagFlexLayout3.addView(item, lp);
            }
        } else {
            tagFlexLayout3.removeAllViews();
            tagFlexLayout3.setVisibility(View.GONE);
        }
    }

    /**
     * Binds MainPageMoreData tags like bindLabels, but shows every labelGame entry without the
     * three-item trim.
     */
    public void bindMoreLabels(
            FlexboxLayout tagFlexLayout1,
            FlexboxLayout tagFlexLayout2,
            FlexboxLayout tagFlexLayout3,
            MainPageMoreData data) {
        GameTagViews gameTagViews = new GameTagViews();

        if (data.colorLabels != null && data.colorLabels.size() > 0) {
            tagFlexLayout1.removeAllViews();
            for (int i = 0; i < data.colorLabels.size(); i++) {
                MainPageMoreData.ColorLabel label = data.colorLabels.get(i);
                View item = gameTagViews.createTicketTag(
                        label.label_name,
                        label.textColor,
                        label.beginColor,
                        label.endColor);
                FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(
                        DensityUtil.dp2px(App.getInstance(), 4),
                        DensityUtil.dp2px(App.getInstance(), 0),
                        DensityUtil.dp2px(App.getInstance(), 0),
                        DensityUtil.dp2px(App.getInstance(), 0));
                tagFlexLayout1.addView(item, lp);
            }
        } else {
            tagFlexLayout1.removeAllViews();
            tagFlexLayout1.setVisibility(View.GONE);
        }

        if (data.moreColorLabels != null && data.moreColorLabels.size() > 0) {
            tagFlexLayout2.removeAllViews();
            for (int i = 0; i < data.moreColorLabels.size(); i++) {
                MainPageMoreData.ColorLabel label = data.moreColorLabels.get(i);
                View item = gameTagViews.createBigTag(
                        label.label_name,
                        label.textColor,
                        label.beginColor,
                        label.endColor);
                FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(
                        DensityUtil.dp2px(App.getInstance(), 4),
                        DensityUtil.dp2px(App.getInstance(), 0),
                        DensityUtil.dp2px(App.getInstance(), 0),
                        DensityUtil.dp2px(App.getInstance(), 0));
                tagFlexLayout2.addView(item, lp);
            }
        } else {
            tagFlexLayout2.removeAllViews();
            tagFlexLayout2.setVisibility(View.GONE);
        }

        // labelGame entries become stroke tags coloured by bgColor with the same 1/4/4/4dp margins
        // as the common card.
        if (data.labelGame != null && data.labelGame.size() > 0) {
            tagFlexLayout3.removeAllViews();
            for (int i = 0; i < data.labelGame.size(); i++) {
                View item = gameTagViews.createStrokeTag(
                        data.labelGame.get(i).label_name,
                        data.labelGame.get(i).bgColor);

                FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(
                        DensityUtil.dp2px(App.getInstance(), 1),
                        DensityUtil.dp2px(App.getInstance(), 4),
                        DensityUtil.dp2px(App.getInstance(), 4),
                        DensityUtil.dp2px(App.getInstance(), 4));
                tagFlexLayout3.addView(item, lp);
            }
        } else {
            tagFlexLayout3.removeAllViews();
            tagFlexLayout3.setVisibility(View.GONE);
        }
    }

    /**
     * Gives a TextView a white pill background with a 1dp outline, using one colour for both the
     * outline and the text.
     */
    public static void styleOutlineButton(Activity activity, TextView tv) {
        // The density scale turns dp values into pixels for the drawable, which takes raw pixel
        // sizes.
        float scale = ScreenUtils.getDensity(activity);

        GradientDrawable gd = new GradientDrawable(); //创建drawable
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(ResUtils.getColor(R.color.white));
        // A radius of 250dp is larger than half of any normal button height, so the ends become
        // fully round.
        gd.setCornerRadius(250 * scale);
        // Prefers the configured game-button colour; when it is empty the resource colour is used
        // instead.
        try {
            if (!TextUtils.isEmpty(AppStyleConfigs.BUTTON_GAME_COLOR)) {
                // The stroke width is truncated to whole pixels, so at density 2.75 the 1dp stroke
                // becomes 2px.
                gd.setStroke((int) (1 * scale), Color.parseColor(AppStyleConfigs.BUTTON_GAME_COLOR));
                tv.setTextColor(Color.parseColor(AppStyleConfigs.BUTTON_GAME_COLOR));
                tv.setBackground(gd);
            } else {
                gd.setStroke((int) (1 * scale), ResUtils.getColor(R.color.color_ff8f19));
                tv.setTextColor(ResUtils.getColor(R.color.color_ff8f19));
                tv.setBackground(gd);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A colour string that Color.parseColor rejects lands here and gets the same resource
            // colour as the empty case, so the button is styled either way.
            gd.setStroke((int) (1 * scale), ResUtils.getColor(R.color.color_ff8f19));
            tv.setTextColor(ResUtils.getColor(R.color.color_ff8f19));
            tv.setBackground(gd);
        }
    }

    /*
     * 动态创建带有指定颜色的圆角矩形
     */
    public static GradientDrawable createRoundedDrawable(Activity mContext, int color) {
        // Converts the fixed corner radius from dp to pixels for this screen.
        float scale = ScreenUtils.getDensity(mContext);
        // 动态创建（带有圆角，填充颜色的drawable）
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color); // color 是获取到的颜色值
        // At density 3 the 16dp radius is 48px.
        drawable.setCornerRadius(16 * scale); // 圆角半径
        return drawable;
    }
}
