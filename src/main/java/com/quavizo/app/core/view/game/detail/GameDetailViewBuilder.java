/*
 * Builds and fills the views of a game detail screen from a NewAgeGameData object, inflating
 * layouts and binding text, images, tags and click handlers. Each fill method clears a container
 * the caller passes in and appends sections in a fixed order. The header gets the video, then the
 * head, then either the channel card or the online-time row. The content area gets public info,
 * welfare and rebate items, the description with screenshots, comments and liked games.
 * fillDetailContent keeps the comment and like-game views in fields, so refreshComments and
 * fillLikeGames do nothing until it has built those sections. Click handlers start fragments
 * through the held BaseFragment or activities through the held Activity, report page events
 * through StatEvents, and pass other choices back to the caller through the small listener
 * interfaces.
 */
package com.quavizo.app.core.view.game.detail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import cn.jzvd.Jzvd;

import com.donkingliang.imageselector.PreviewActivity;
import com.donkingliang.imageselector.entry.Image;
import com.google.android.flexbox.FlexboxLayout;
import com.whjy.yunyouxi.R;
import com.quavizo.app.App;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.community.comment.CommentInfoVo;
import com.quavizo.app.core.data.model.game.NewAgeGameData;
import com.quavizo.app.core.data.model.game.detail.GameDesVo;
import com.quavizo.app.core.data.model.tryplay.TryGameItemVo;
import com.quavizo.app.core.util.ScreenUtils;
import com.quavizo.app.core.toast.ToastUtils;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.browser.BrowserActivity;
import com.quavizo.app.core.view.community.comment.WriteCommentsFragment;
import com.quavizo.app.core.view.game.GameCouponNewListFragment;
import com.quavizo.app.core.view.game.GamePackageNewListFragment;
import com.quavizo.app.core.view.game.GameRankingFragment;
import com.quavizo.app.core.view.game.item.GameItemViewFactory;
import com.quavizo.app.core.view.game.dialog.GameDialogHelper;
import com.quavizo.app.core.view.rebate.RebateMainFragment;
import com.quavizo.app.core.view.strategy.DiscountStrategyFragment;
import com.quavizo.app.core.view.tryplay.NewTryGameDetailFragment;
import com.quavizo.app.core.view.tryplay.TryGameDetailFragment;
import com.quavizo.app.core.vm.game.data.GameCardPack;
import com.quavizo.app.core.vm.game.data.QuickChannel;
import com.quavizo.app.core.vm.main.data.MainPageData;
import com.quavizo.app.glide.GlideImageLoader;
import com.quavizo.app.glide.RoundedCornerTransform;
import com.quavizo.app.stats.StatEvents;
import com.quavizo.app.utils.DateUtil;
import com.quavizo.app.utils.NetworkUtils;
import com.quavizo.app.utils.res.ColorUtil;
import com.quavizo.app.utils.res.ResUtils;
import com.quavizo.app.widget.expand.DensityUtil;
import com.quavizo.app.widget.expand.ExpandReadMoreListener;
import com.quavizo.app.widget.expand.ExpandTextView;
import com.quavizo.app.widget.video.CustomMediaPlayer.JZExoPlayer;
import com.quavizo.app.widget.video.JzvdStdVolumeAfterFullscreen;
import com.quavizo.app.widget.video.RoundOutlineProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance is bound to one Activity and one fragment and remembers the last comment and
 * like-game views it built, so calls on the same instance depend on one another.
 */
public class GameDetailViewBuilder {

    /**
     * Used as the context for every inflation, every Glide request and every activity start made
     * by this builder.
     */
    private Activity activity;
    /**
     * May be null: the public fill methods return early when it is, and click handlers check it
     * again before starting fragments.
     */
    private BaseFragment fragment;
    /**
     * Screen density read once in the constructor and used to turn dp sizes into pixels. For
     * example, density 3 gives a 720 px screenshot height (240 * 3) and a 180 px one-channel card
     * (60 * 3).
     */
    private float density;

    /**
     * Density is captured here and not read again, so every size this builder computes uses this
     * one value.
     */
    public GameDetailViewBuilder(Activity activity, BaseFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        this.density = ScreenUtils.getDensity(activity);
    }

    /**
     * Callbacks for the like-games section: onMoreGamesClick comes from the section's action text,
     * and onGameClick receives the id of the tapped game item.
     */
    public interface GameClickListener {
        void onMoreGamesClick();

        void onGameClick(int gameId);
    }

    /**
     * Called from the extra "more" row, which is only added when at least three comments are
     * shown.
     */
    public interface CommentMoreListener {
        void onMoreComments();
    }

    /**
     * Held by a QuickChannel as its open field and called from onChannelClick when a channel of
     * type 1 is tapped.
     */
    public interface ChannelOpenListener {
        void onChannelOpen();
    }

    /**
     * fillCardPacks routes taps here. A row tap calls onCardClick, the action button calls
     * onTaobaoClick when stock is zero outside pre-order, and it calls onExchangeClick when stock
     * is nonzero.
     */
    public interface CardPackListener {
        void onCardClick(GameCardPack.Item item);

        void onTaobaoClick(GameCardPack.Item item);

        void onExchangeClick(GameCardPack.Item item);
    }

    /**
     * Returns without touching the container when offline or when there is no fragment, so the
     * previous header stays visible. gameData is not null-checked here, so the caller must pass a
     * real object.
     */
    public void fillHeaderWithChannels(LinearLayout headerContainer, NewAgeGameData gameData, ChannelOpenListener listener) {
        if (!NetworkUtils.isNetworkAvailable(activity) || fragment == null) {
            return;
        }
        // Clearing first makes a repeated call replace the header instead of appending a second
        // copy.
        headerContainer.removeAllViews();

        // 游戏视频播放
        if (!TextUtils.isEmpty(gameData.video_pic) && !TextUtils.isEmpty(gameData.video_url)) {
            // The video section is added only when both the cover and the URL are non-empty.
            // Building it stops all other Jzvd players and starts this one at once.
            View videoView = this.buildVideoView(gameData.video_url, gameData.video_pic, gameData);
            headerContainer.addView(videoView);
        }

        // 游戏头部信息
        View headView = this.buildGameHead(gameData, false);
        // The head was built in non-pre-order mode, so it shows the play count with a link to the
        // ranking page, and a zero size gives the "no download" text.
        headerContainer.addView(headView);

        //游戏活动列表
        View activityView = this.buildChannelCard(gameData, listener);
        // The channel card holds at most three rows: server info, trial, and one of rebate,
        // discount or limited-time discount.
        headerContainer.addView(activityView);
    }

    // Comment section view, kept for refreshing
    private View commentView;

    /**
     * Rebinds the comment section that fillDetailContent built earlier, reusing the same view so
     * that its place in the content layout does not change. It is a no-op before that method has
     * run.
     */
    public void refreshComments(List<CommentInfoVo.DataBean> commentlist, NewAgeGameData gameData, CommentMoreListener moreListener) {
        if (commentView == null) {
            return;
        }
        LinearLayout llNoData = commentView.findViewById(R.id.no_data);
        FlexboxLayout flexboxLayout = commentView.findViewById(R.id.flex_box_layout);
        // Removes the old comment items and any old "more" row before new ones are added, so
        // refreshing twice does not stack entries.
        flexboxLayout.removeAllViews();

        TextView jumpButton = commentView.findViewById(R.id.jump_btn);
        TextView tvAction = commentView.findViewById(R.id.action);
        // The rule-dialog listener is set again on every refresh, replacing the previous one.
        tvAction.setOnClickListener(view -> {
            if (null != fragment) {
                fragment.showCommentRuleDialog();
            }
        });

        // A null list and an empty list are treated alike: both hide the list and show the no-data
        // panel.
        if (commentlist != null && commentlist.size() != 0) {
            GameItemViewFactory gameItemViewFactory = new GameItemViewFactory();
            flexboxLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < commentlist.size(); i++) {
                View view = gameItemViewFactory.createCommentView(activity, fragment, commentlist.get(i));
                flexboxLayout.addView(view);
            }
            // The "more" row needs at least three comments. With two comments only the two items
            // appear, with three or more the row follows the last item.
            if (commentlist.size() >= 3) {
                // Inflated with a null parent, so the layout root's own layout attributes are not
                // applied when the row is added to the flexbox.
                View bottom_temp_layout = LayoutInflater.from(activity).inflate(R.layout.bottom_temp_layout, null, false);
                TextView moreButton = bottom_temp_layout.findViewById(R.id.more);
                moreButton.setOnClickListener(v -> moreListener.onMoreComments());
                flexboxLayout.addView(bottom_temp_layout);
            }
            llNoData.setVisibility(View.GONE);
        } else {
            flexboxLayout.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            // The write-comment button is wired only in the empty state and only acts after
            // checkLogin passes. 1092 is the request code the fragment's result handling has to
            // match.
            jumpButton.setOnClickListener(v -> {
                if (null != fragment && fragment.checkLogin()) {
                    if (null != gameData) {
                        fragment.startForResult(WriteCommentsFragment.newInstance(String.valueOf(gameData.gameid), gameData.gameName), 1092);
                    }
                }
            });
        }
    }

    /**
     * Unlike the channel header, this also returns on null gameData, and it shows the online-time
     * row instead of the channel card.
     */
    public void fillPreOrderHeader(LinearLayout headerContainer, NewAgeGameData gameData) {
        if (!NetworkUtils.isNetworkAvailable(activity) || fragment == null || gameData == null) {
            return;
        }
        headerContainer.removeAllViews();

        // 游戏视频播放
        if (!TextUtils.isEmpty(gameData.video_pic) && !TextUtils.isEmpty(gameData.video_url)) {
            View videoView = this.buildVideoView(gameData.video_url, gameData.video_pic, gameData);
            headerContainer.addView(videoView);
        }

        // 游戏头部信息
        View headView = this.buildGameHead(gameData, true);
        // The head was built in pre-order mode, so it shows the reservation count with no ranking
        // link, and a zero size gives the reservation text.
        headerContainer.addView(headView);

        //预约上线时间
        View onlineTimeView = this.buildOnlineTimeView(gameData);
        // The online-time row shows a fixed placeholder when no launch time is set, and otherwise
        // shows the formatted date.
        headerContainer.addView(onlineTimeView);
    }

    // Like-games section view, kept for refreshing
    private View likeGameView;

    /**
     * Refreshes the like-games section only if fillDetailContent created it, which needs a
     * non-empty initial list; otherwise the call is ignored. The list must be non-null. The "more
     * games" action keeps the listener given at build time, and only the game items get the new
     * listener.
     */
    public void fillLikeGames(List<MainPageData.GameItemData> gameItemDatas, GameClickListener gameClickListener) {
        if (likeGameView == null) {
            return;
        }
        GameItemViewFactory gameItemViewFactory = new GameItemViewFactory();
        FlexboxLayout flexboxLayout = likeGameView.findViewById(R.id.flex_box_layout);
        flexboxLayout.removeAllViews();

        for (int i = 0; i < gameItemDatas.size(); i++) {
            MainPageData.GameItemData gameItemData = gameItemDatas.get(i);
            View view = gameItemViewFactory.createRandomGameView(activity, gameItemData);
            // Each lambda captures its own item, so a tap reports the id of the game that was
            // tapped, not the last one in the list.
            view.setOnClickListener(v -> gameClickListener.onGameClick(gameItemData.gameid));
            flexboxLayout.addView(view);
        }
    }

    /**
     * Fills the content layout with the activity list or an empty placeholder. With null gameData
     * the layout is left cleared and empty.
     */
    public void fillActivityArea(View detailContentView, NewAgeGameData gameData) {
        if (!NetworkUtils.isNetworkAvailable(activity) || fragment == null) {
            return;
        }

        // The passed view must contain content_layout; all earlier children are removed before
        // anything is added.
        LinearLayout contentLayout = detailContentView.findViewById(R.id.content_layout);
        contentLayout.removeAllViews();

        if (gameData != null) {
            if (gameData.activity != null && gameData.activity.size() > 0) {
                View list = this.buildActivityList(gameData.activity);
                contentLayout.addView(list);
            } else {
                View emptyView = this.buildEmptyView();
                contentLayout.addView(emptyView);
            }
        }
    }

    /**
     * Fills the content area in a fixed order: public info, welfare, rebate, description,
     * comments, like games. commentView is replaced on every call, while likeGameView is assigned
     * only when the new like list is non-empty.
     */
    public void fillDetailContent(View detailContentView, NewAgeGameData gameData, GameClickListener gameClickListener, CommentMoreListener moreListener) {
        if (!NetworkUtils.isNetworkAvailable(activity) || fragment == null) {
            return;
        }

        LinearLayout contentLayout = detailContentView.findViewById(R.id.content_layout);
        contentLayout.removeAllViews();

        if (gameData != null) {
            // Each optional section is added only when its text is non-empty, so a missing field
            // removes the whole block and not just its text.
            if (!TextUtils.isEmpty(gameData.gmtalk)) {
                View gmView = this.buildPublicInfo(gameData.gmtalk);
                contentLayout.addView(gmView);
            }
            // The title string passed to buildInfoItem is matched again in its expand handler to
            // pick the stat event, so changing the title text changes tracking too.
            if (!TextUtils.isEmpty(gameData.benefit_content)) {
                // 变态福利
                View btView = this.buildInfoItem(gameData.benefit_content, R.mipmap.ic_rebate_tag, "变态版福利");
                contentLayout.addView(btView);
            }
            if (!TextUtils.isEmpty(gameData.rebate_content)) {
                // 充值返利
                View rebateView = this.buildInfoItem(gameData.rebate_content, R.mipmap.ic_bt_tag, "充值返利");
                contentLayout.addView(rebateView);
            }
            // The description block is always added, even with empty text, because it also hosts
            // the screenshot strip.
            View desView = this.buildDescriptionView(gameData);
            contentLayout.addView(desView);
            // Save comment section view for refreshing
            commentView = this.buildCommentSection(gameData.commentlist, gameData, moreListener);
            // The same view object saved in commentView is the one added here, so refreshComments
            // changes what is on screen.
            contentLayout.addView(commentView);

            // The like-game section is built only from a non-empty list, which is also what
            // enables fillLikeGames later.
            List<MainPageData.GameItemData> like_game_list = gameData.like_game_list;
            if (like_game_list != null && like_game_list.size() > 0) {
                likeGameView = this.buildLikeGamesView(activity, gameData.like_game_list, gameClickListener);
                contentLayout.addView(likeGameView);
            }
        }
    }

    /**
     * Returns a detached view built from common_vz with an activity header and list, public info,
     * welfare, rebate and the description, but no comments or like games. It does not check the
     * network or the fragment, and null gameData gives the bare layout.
     */
    public View buildDetailView(NewAgeGameData gameData) {
        View view = LayoutInflater.from(activity).inflate(R.layout.common_vz, null, false);

        LinearLayout contentLayout = view.findViewById(R.id.content_layout);
        contentLayout.removeAllViews();
        if (gameData != null) {
            if (gameData.activity != null && gameData.activity.size() > 0) {
                // An empty description makes buildInfoItem hide the text and the divider, leaving
                // only the icon and title to serve as a section header.
                View activityTitleView = this.buildInfoItem("", R.mipmap.ic_hot_fire, "游戏活动");
                contentLayout.addView(activityTitleView);
                View activityListView = this.buildActivityList(gameData.activity);
                contentLayout.addView(activityListView);
            }
            if (!TextUtils.isEmpty(gameData.gmtalk)) {
                View gmView = this.buildPublicInfo(gameData.gmtalk);
                contentLayout.addView(gmView);
            }
            if (!TextUtils.isEmpty(gameData.benefit_content)) {
                // 变态福利
                View btView = this.buildInfoItem(gameData.benefit_content, R.mipmap.ic_rebate_tag, "变态版福利");
                contentLayout.addView(btView);
            }
            if (!TextUtils.isEmpty(gameData.rebate_content)) {
                // 充值返利
                View rebateView = this.buildInfoItem(gameData.rebate_content, R.mipmap.ic_bt_tag, "充值返利");
                contentLayout.addView(rebateView);
            }
            View desView = this.buildDescriptionView(gameData);
            contentLayout.addView(desView);
        }
        return view;
    }

    private View buildEmptyView() {
        return LayoutInflater.from(activity).inflate(R.layout.common_empty_my_little, null, false);
    }

    /**
     * Builds one row per activity inside v_content. The list must be non-null, and tapping a row
     * opens the activity's url in BrowserActivity.
     */
    public View buildActivityList(List<NewAgeGameData.Activity> activities) {
        View view = LayoutInflater.from(activity).inflate(R.layout.common_v_item, null, false);
        LinearLayout llVContent = view.findViewById(R.id.v_content);

        for (int i = 0; i < activities.size(); i++) {
            NewAgeGameData.Activity gameActivity = activities.get(i);
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_game_list_activity_new, null, false);

            TextView tvTag = itemView.findViewById(R.id.tv_txt_tag);
            TextView tvTitle = itemView.findViewById(R.id.tv_title);
            ImageView ivTag = itemView.findViewById(R.id.iv_tag_newest);

            // Only the value 1 shows the newest badge; 0 and any other value hide it.
            if (gameActivity.isLimit == 1) {
                ivTag.setVisibility(View.VISIBLE);
            } else {
                ivTag.setVisibility(View.GONE);
            }

            tvTitle.setText(gameActivity.title);

            // A new drawable is made for each row so that each tag gets its own stroke colour.
            GradientDrawable drawable = new GradientDrawable();
            //如果没有设置颜色则默认色值
            drawable.setStroke((int) density, ColorUtil.parseColor(gameActivity.tagColor, R.color.color_ff6c6c));
            drawable.setColor(ResUtils.getColor(R.color.transparent));
            drawable.setCornerRadius(3 * density);
            tvTag.setBackground(drawable);
            // The text colour comes from the same tagColor but falls back to a different resource
            // than the stroke does.
            tvTag.setTextColor(ColorUtil.parseColor(gameActivity.tagColor, R.color.color_232323));
            tvTag.setText(gameActivity.tag);

            itemView.setOnClickListener(v -> BrowserActivity.start(activity, gameActivity.url));
            llVContent.addView(itemView);
        }
        return view;
    }

    /**
     * online_time is in seconds; 0 means no date is set and shows the placeholder. Otherwise it is
     * multiplied by 1000 for DateUtil, so 86400 becomes 86400000 ms. Being a long, the product
     * does not overflow for such values.
     */
    private View buildOnlineTimeView(NewAgeGameData gameData) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sub_temp_layout, null, false);
        TextView tvDate = view.findViewById(R.id.date);
        long online_time = gameData.online_time;
        if (online_time == 0) {
            tvDate.setText("敬请期待");
        } else {
            tvDate.setText(DateUtil.formatTime(online_time * 1000, "MM月dd日上线"));
        }
        return view;
    }

    /**
     * Binds the head card: name, size line, icon, coupon and card-pack counters, discount badge,
     * two tag rows and the first counter. isPreOrder switches the size text, the counter source
     * and whether the counter opens a page.
     */
    private View buildGameHead(NewAgeGameData gameData, boolean isPreOrder) {
        View view = LayoutInflater.from(activity).inflate(R.layout.game_head_main, null, false);

        TextView gameName = view.findViewById(R.id.game_name);
        TextView gameSize = view.findViewById(R.id.game_size);
        ImageView gameIcon = view.findViewById(R.id.game_icon);
        LinearLayout gameTypeTag = view.findViewById(R.id.game_type_tag);
        TextView gameType = view.findViewById(R.id.game_type);
        TextView tvZhe = view.findViewById(R.id.zhe);
        TextView typeTag = view.findViewById(R.id.type_tag);
        FlexboxLayout game_tag = view.findViewById(R.id.game_tag);
        FlexboxLayout game_gen_tag = view.findViewById(R.id.game_gen_tag);

        LinearLayout headItem1 = view.findViewById(R.id.head_item1);
        LinearLayout headItem2 = view.findViewById(R.id.head_item2);
        LinearLayout headItem3 = view.findViewById(R.id.head_item3);

        TextView number = view.findViewById(R.id.number);
        TextView wtag = view.findViewById(R.id.w_tag);
        TextView numberTag = view.findViewById(R.id.number_tag);
        TextView ticketNum = view.findViewById(R.id.ticket_num);
        TextView packageNum = view.findViewById(R.id.package_num);

        gameName.setText(gameData.gameName);

        // The size is shown only when gameType is not 3 and clientSize is nonzero. For example,
        // gameType 3 with size 500 still takes the else branch.
        if (gameData.gameType != 3 && gameData.clientSize != 0) {
            gameSize.setText("大小：" + gameData.clientSize + "M");
        } else {
            if (isPreOrder) {
                gameSize.setText("游戏预约中");
            } else {
                gameSize.setText("点开即玩，无需下载");
            }
        }
        GlideImageLoader.loadIcon(activity, gameData.gameicon, gameIcon);

        // A positive coupon count is shown in bold at 22sp and opens the coupon list. Zero shows
        // the placeholder at 15sp, and the empty listener still makes the item clickable while a
        // tap does nothing.
        if (gameData.couponNum > 0) {
            ticketNum.setText(String.valueOf(gameData.couponNum));
            ticketNum.setTextSize(22f);
            ticketNum.setTypeface(Typeface.DEFAULT_BOLD);
            headItem2.setOnClickListener(v -> {
                StatEvents.trackPage(StatEvents.GameDetailEvents.gameDetail);
                FragmentHolderActivity.startFragmentInActivity(activity, GameCouponNewListFragment.newInstance(gameData.gameid));
            });

        } else {
            ticketNum.setText("暂无");
            ticketNum.setTextSize(15f);
            ticketNum.setTypeface(Typeface.DEFAULT);
            headItem2.setOnClickListener(v -> {
            });
        }

        // Card packs follow the same rule as coupons, using cardNum, another stat event and the
        // package list page, which also receives the game name.
        if (gameData.cardNum > 0) {
            packageNum.setText(String.valueOf(gameData.cardNum));
            packageNum.setTextSize(22f);
            packageNum.setTypeface(Typeface.DEFAULT_BOLD);
            headItem3.setOnClickListener(v -> {
                StatEvents.trackPage(StatEvents.GameDetailEvents.gameDetailManage);
                FragmentHolderActivity.startFragmentInActivity(activity, GamePackageNewListFragment.newInstance(gameData.gameid, gameData.gameName));
            });
        } else {
            packageNum.setText("暂无");
            packageNum.setTextSize(15f);
            packageNum.setTypeface(Typeface.DEFAULT);
            headItem3.setOnClickListener(v -> {
            });
        }

        // showDiscount picks the badge: 1 shows the discount value with the auto-discount label on
        // the red background, 2 the limited-time label on the other background. 0 and any other
        // value hide the whole badge.
        int showDiscount = gameData.showDiscount();
        switch (showDiscount) {
            case 1:
                gameType.setText(String.valueOf(gameData.discount));
                tvZhe.setVisibility(View.VISIBLE);
                typeTag.setText("自动打折");
                gameTypeTag.setBackgroundResource(R.mipmap.ic_game_type_red);
                break;
            case 2:
                gameType.setText(String.valueOf(gameData.discount));
                tvZhe.setVisibility(View.VISIBLE);
                typeTag.setText("限时折扣");
                gameTypeTag.setBackgroundResource(R.mipmap.ic_game_type_puppy);
                break;
            case 0:
            default:
                gameTypeTag.setVisibility(View.GONE);
                break;
        }

        // Tag rows are filled after the badge; empty label lists hide their rows.
        fillGameTags(game_tag, game_gen_tag, gameData);

        // In pre-order mode the wan marker depends on reserveNum: 9999 hides it and 10000 shows
        // it. Otherwise the isOver flag decides, and only the non-pre-order counter opens the
        // ranking page for this gameType.
        if (isPreOrder) {
            number.setText(gameData.getReserveCountStr());
            if (gameData.reserveNum < 10000) {
                wtag.setVisibility(View.GONE);
            } else {
                wtag.setVisibility(View.VISIBLE);
            }
            numberTag.setText("已预约");
            headItem1.setOnClickListener(v -> {
            });
        } else {
            number.setText(gameData.getPlayCountStr());
            if (gameData.isOver) {
                wtag.setVisibility(View.VISIBLE);
            } else {
                wtag.setVisibility(View.GONE);
            }
            numberTag.setText("玩过人数");
            headItem1.setOnClickListener(v -> {
                StatEvents.trackPage(StatEvents.GameDetailEvents.gameDetailMore);
                FragmentHolderActivity.startFragmentInActivity(activity, GameRankingFragment.newInstance(gameData.gameType));
            });
        }
        return view;
    }

    /**
     * Fills the gradient tag row from gameLabels and the blue tag row from tagLabels. A missing or
     * empty list clears its row and sets it to GONE; visibility is never set back, so the rows
     * rely on starting visible in a freshly inflated head.
     */
    private void fillGameTags(FlexboxLayout game_tag, FlexboxLayout game_gen_tag, NewAgeGameData gameData) {
        GameItemViewFactory gameItemViewFactory = new GameItemViewFactory();
        // Fill tags
        if (gameData.gameLabels != null && gameData.gameLabels.size() > 0) {
            game_tag.removeAllViews();
            for (int i = 0; i < gameData.gameLabels.size(); i++) {
                NewAgeGameData.GameLabelsBean gameLabelsBean = gameData.gameLabels.get(i);
                String strTag = gameLabelsBean.label_name;
                String bgColor = gameLabelsBean.bgcolor;
                // The same bgcolor is passed for both colour arguments of the gradient tag.
                View gradientTagView = gameItemViewFactory.createGradientTagView(strTag, bgColor, bgColor);
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                        FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                // Only a 5 dp right margin separates gradient tags; the other sides are 0.
                // Converted with the application context.
                params.setMargins(DensityUtil.dp2px(App.getContext(), 0), DensityUtil.dp2px(App.getContext(), 0), DensityUtil.dp2px(App.getContext(), 5), DensityUtil.dp2px(App.getContext(), 0));
                game_tag.addView(gradientTagView, params);
            }
        } else {
            game_tag.removeAllViews();
            game_tag.setVisibility(View.GONE);
        }

        // Fill the second layer of label content
        if (gameData.tagLabels != null && gameData.tagLabels.size() > 0) {
            game_gen_tag.removeAllViews();
            for (int i = 0; i < gameData.tagLabels.size(); i++) {
                String strTag = gameData.tagLabels.get(i).label_name;
                View blueTagView = gameItemViewFactory.createBlueTagView(strTag);
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                        FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                // Blue tags get 1 dp on the left and 4 dp on the other sides, so wrapped rows are
                // spaced vertically as well.
                params.setMargins(DensityUtil.dp2px(App.getContext(), 1), DensityUtil.dp2px(App.getContext(), 4), DensityUtil.dp2px(App.getContext(), 4), DensityUtil.dp2px(App.getContext(), 4));
                game_gen_tag.addView(blueTagView, params);
            }
        } else {
            game_gen_tag.removeAllViews();
            game_gen_tag.setVisibility(View.GONE);
        }
    }

    /**
     * Collects channels in order: server when serverinfo is non-empty, then one trial entry, then
     * at most one entry chosen by showDiscount. Each group adds at most one entry, so the list
     * holds between zero and three.
     */
    private View buildChannelCard(NewAgeGameData gameData, ChannelOpenListener channelOpenListener) {
        List<QuickChannel> channelList = new ArrayList<>();
        if (!TextUtils.isEmpty(gameData.serverinfo)) {
            //service
            channelList.add(QuickChannel.serverChannel(gameData.serverinfo, channelOpenListener));
        }

        TryGameItemVo.DataBean trial_info = gameData.trial_info;
        // A trial_info object takes priority; the task id trial_tid_v2 is used only when that
        // object is null and the id is positive.
        if (trial_info != null) {
            //trial_info
            channelList.add(QuickChannel.trialChannel(trial_info));
        } else if (gameData.trial_tid_v2 > 0) {
            //trial_tid_v2
            channelList.add(QuickChannel.trialTaskChannel(gameData.trial_tid_v2));
        }
        int showDiscount = gameData.showDiscount();

        // With showDiscount 0 a rebate channel is added only when rebatet is 1. Values other than
        // 0, 1 and 2 add nothing.
        switch (showDiscount) {
            case 0:
                if (gameData.rebatet == 1) {
                    channelList.add(QuickChannel.rebateChannel(gameData.rebatet, gameData.rebate_content));
                }
                break;
            case 1:
                channelList.add(QuickChannel.discountChannel(gameData));
                break;
            case 2:
                channelList.add(QuickChannel.limitedDiscountChannel(gameData));
                break;
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.game_activity_layout, null, false);
        LinearLayout activityArea = view.findViewById(R.id.activity_area);
        ImageView ivBg = view.findViewById(R.id.back_bg);

        // The card is 60, 90 or 120 dp high for one, two or three channels, and zero channels also
        // gets 60 dp. With density 3 and two channels the height is 270 px.
        int height = (int) (density * 60f);
        if (channelList.size() == 2) {
            height = (int) (density * 90f);
        } else if (channelList.size() == 3) {
            height = (int) (density * 120f);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        activityArea.setLayoutParams(params);

        // The background is a resource loaded as a bitmap, centre-cropped and rounded through
        // RoundedCornerTransform with 5 as its radius argument.
        BitmapTypeRequest<Integer> normalBuilder = Glide.with(activity)
                .load(R.mipmap.bg_activity_normal)
                .asBitmap();
        normalBuilder.centerCrop();
        normalBuilder.transform(new BitmapTransformation[]{new RoundedCornerTransform(activity, 5)});
        normalBuilder.into(ivBg);
        // The same params object sizes both the background and the channel area, so the background
        // always matches the chosen height.
        ivBg.setLayoutParams(params);

        // fillChannels returns at once for an empty list, leaving the three rows as the layout
        // defines them.
        fillChannels(view, channelList);

        return view;
    }

    /**
     * Shows the first n of three fixed row slots and hides the others. In each shown row, content
     * falls back to spannableString when the plain content is empty. A list longer than three
     * matches no case, which buildChannelCard never produces.
     */
    private void fillChannels(View view, List<QuickChannel> channelList) {
        if (channelList == null || channelList.size() == 0) {
            return;
        }
        RelativeLayout layout1 = view.findViewById(R.id.layout1);
        TextView tagName1 = view.findViewById(R.id.tag_name1);
        TextView content1 = view.findViewById(R.id.content1);
        TextView btn1 = view.findViewById(R.id.btn1);

        RelativeLayout layout2 = view.findViewById(R.id.layout2);
        TextView tagName2 = view.findViewById(R.id.tag_name2);
        TextView content2 = view.findViewById(R.id.content2);
        TextView btn2 = view.findViewById(R.id.btn2);

        RelativeLayout layout3 = view.findViewById(R.id.layout3);
        TextView tagName3 = view.findViewById(R.id.tag_name3);
        TextView content3 = view.findViewById(R.id.content3);
        TextView btn3 = view.findViewById(R.id.btn3);
        switch (channelList.size()){
            case 1:
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
                tagName1.setText(channelList.get(0).title);
                // Rows whose plain content is empty show the styled spannableString instead.
                if(TextUtils.isEmpty(channelList.get(0).content)){
                    content1.setText(channelList.get(0).spannableString);
                }else{
                    content1.setText(channelList.get(0).content);
                }
                btn1.setText(channelList.get(0).btn);
                btn1.setOnClickListener(v -> onChannelClick(channelList.get(0)));
                break;
            case 2:
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.VISIBLE);
                layout3.setVisibility(View.GONE);
                tagName1.setText(channelList.get(0).title);
                // The plain content set here is overwritten by the fallback check below, so the
                // final text follows the same rule as in the single-row case.
                content1.setText(channelList.get(0).content);
                btn1.setText(channelList.get(0).btn);

                tagName2.setText(channelList.get(1).title);
                content2.setText(channelList.get(1).content);
                btn2.setText(channelList.get(1).btn);

                if(TextUtils.isEmpty(channelList.get(0).content)){
                    content1.setText(channelList.get(0).spannableString);
                }else{
                    content1.setText(channelList.get(0).content);
                }

                if(TextUtils.isEmpty(channelList.get(1).content)){
                    content2.setText(channelList.get(1).spannableString);
                }else{
                    content2.setText(channelList.get(1).content);
                }

                // Each lambda captures the list and a fixed index, so every button dispatches its
                // own channel.
                btn1.setOnClickListener(v -> onChannelClick(channelList.get(0)));
                btn2.setOnClickListener(v -> onChannelClick(channelList.get(1)));
                break;
            case 3:
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.VISIBLE);
                layout3.setVisibility(View.VISIBLE);
                tagName1.setText(channelList.get(0).title);
                content1.setText(channelList.get(0).content);
                btn1.setText(channelList.get(0).btn);

                tagName2.setText(channelList.get(1).title);
                content2.setText(channelList.get(1).content);
                btn2.setText(channelList.get(1).btn);
                tagName3.setText(channelList.get(2).title);
                content3.setText(channelList.get(2).content);
                btn3.setText(channelList.get(2).btn);

                if(TextUtils.isEmpty(channelList.get(0).content)){
                    content1.setText(channelList.get(0).spannableString);
                }else{
                    content1.setText(channelList.get(0).content);
                }

                if(TextUtils.isEmpty(channelList.get(1).content)){
                    content2.setText(channelList.get(1).spannableString);
                }else{
                    content2.setText(channelList.get(1).content);
                }

                if(TextUtils.isEmpty(channelList.get(2).content)){
                    content3.setText(channelList.get(2).spannableString);
                }else{
                    content3.setText(channelList.get(2).content);
                }

                btn1.setOnClickListener(v -> onChannelClick(channelList.get(0)));
                btn2.setOnClickListener(v -> onChannelClick(channelList.get(1)));
                btn3.setOnClickListener(v -> onChannelClick(channelList.get(2)));
                break;
        }
    }

    /**
     * Shows the activity dialog with the rebate text; its callback opens RebateMainFragment only
     * if the fragment is still non-null at that time.
     */
    private void showRebateDialog(String rebateContent) {
        GameDialogHelper.showActivityDialog(activity, rebateContent, () -> {
            if (fragment != null) fragment.start(new RebateMainFragment());
        });
    }

    /**
     * Dispatches on channel.type: 1 calls the open listener, 2 opens trial detail by tid, 3 opens
     * the newer trial detail by the extraInt id, 4 goes to the rebate page, and 5 or 6 open the
     * discount strategy. Other types are ignored. Types 2 to 6 log their stat event even when
     * nothing is opened.
     */
    private void onChannelClick(QuickChannel channel) {
        switch (channel.type) {
            case 1:
                if (channel.open != null) channel.open.onChannelOpen();
                break;
            case 2:
                StatEvents.trackPage(StatEvents.GameDetailEvents.gameDetailTry);
                if (fragment != null && channel.trial_info != null) {
                    fragment.start(TryGameDetailFragment.newInstance(channel.trial_info.getTid()));
                }
                break;
            case 3:
                StatEvents.trackPage(StatEvents.GameDetailEvents.gameDetailTry);
                // An id of 0 or below logs the event but opens nothing.
                if (fragment != null && channel.extraInt > 0) {
                    fragment.start(NewTryGameDetailFragment.newInstance(String.valueOf(channel.extraInt)));
                }
                break;
            // With empty extraText the rebate page opens directly. Otherwise a dialog with
            // that text is shown first, and the page opens from the dialog's callback.
            case 4:
                StatEvents.trackPage(StatEvents.GameDetailEvents.gameDetailRebate);
                if (TextUtils.isEmpty(channel.extraText)) {
                    if (fragment != null) fragment.start(new RebateMainFragment());
                } else {
                    showRebateDialog(channel.extraText);
                }
                break;
            case 5:
            case 6:
                StatEvents.trackPage(StatEvents.GameDetailEvents.gameDetailDiscount);
                if (fragment != null) fragment.start(new DiscountStrategyFragment());
                break;
            default:
                break;
        }
    }

    /**
     * Builds an icon, a title and an expandable text parsed from HTML by Html.fromHtml. An empty
     * des hides the text and divider, which lets buildDetailView use this as a plain section
     * header.
     */
    private View buildInfoItem(String des, @DrawableRes int drawableId, String title) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.a_item_game_detail_new, null, false);
        ExpandTextView etv = itemView.findViewById(R.id.etv);
        View line = itemView.findViewById(R.id.line);
        ImageView pic = itemView.findViewById(R.id.pic);
        TextView titleView = itemView.findViewById(R.id.title);
        pic.setImageResource(drawableId);
        titleView.setText(title);

        if (TextUtils.isEmpty(des)) {
            etv.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            etv.setVisibility(View.VISIBLE);
            etv.setContent(Html.fromHtml(des));
            etv.setTitleVisibility(View.GONE);
            line.setVisibility(View.VISIBLE);
        }

        // The listener is attached even when the text is hidden. On expand, the title string is
        // compared to choose the stat event, and any other title logs nothing.
        etv.setOnReadMoreListener(new ExpandReadMoreListener() {
            @Override
            public void onCollapse() {
            }

            @Override
            public void onExpand() {
                if (title.equals("变态版福利")) {
                    StatEvents.trackPage(StatEvents.GameDetailEvents.gameDetailBt);
                } else if (title.equals("充值返利")) {
                    StatEvents.trackPage(StatEvents.GameDetailEvents.gameDetailFl);
                }
            }
        });
        return itemView;
    }

    /**
     * Puts desc into the expandable text with its own title hidden, then fills the screenshot
     * strip. getGameDesVo must return non-null, since fillScreenshots calls a method on it
     * directly.
     */
    private View buildDescriptionView(NewAgeGameData gameData) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_game_detail_des_new, null, false);
        ExpandTextView etv = view.findViewById(R.id.etv);
        LinearLayout llScreenShot = view.findViewById(R.id.ll_game_info_pic);

        etv.setContent(gameData.desc);
        etv.setTitleVisibility(View.GONE);
        fillScreenshots(llScreenShot, gameData.getGameDesVo());
        return view;
    }

    /**
     * Sets the text as plain text, unlike the info items, which parse HTML.
     */
    private View buildPublicInfo(String gmText) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_game_public_info, null, false);
        TextView textView = view.findViewById(R.id.etv);
        textView.setText(gmText);
        return view;
    }

    /**
     * Stops every Jzvd player and clears the user-action hook, sizes the container to 16:9 of the
     * screen width and rounds the player's corners where supported. It then plays the URL returned
     * by the app proxy, starts at once and loads the cover into the thumbnail.
     */
    private View buildVideoView(String video_url, String video_pic, NewAgeGameData gameData) {
        // 播放器初始化配置
        Jzvd.releaseAllVideos();
        Jzvd.setJzUserAction(null);

        View view = LayoutInflater.from(activity).inflate(R.layout.item_game_video_jz, null, false);
        LinearLayout ll_video_description = view.findViewById(R.id.ll_video_description);
        JzvdStdVolumeAfterFullscreen myPlayer = view.findViewById(R.id.video_player);
        FrameLayout fl_video_container = view.findViewById(R.id.fl_video_container);
        View line = view.findViewById(R.id.line);

        ll_video_description.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        int width = ScreenUtils.getScreenWidth(activity);
        // Integer division rounds down: a 1080 px wide screen gives 1080 * 9 / 16 = 607 px of
        // height.
        int height = width * 9 / 16;
        fl_video_container.setLayoutParams(new LinearLayout.LayoutParams(width, height));

        // The media interface is a static setting and is set here before setUp and startVideo so
        // that this player uses it.
        Jzvd.setMediaInterface(new JZExoPlayer());

        // 添加圆角
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            myPlayer.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.dp2px(App.getContext(), 5)));
            myPlayer.setClipToOutline(true);
        }
        // 视频代理缓存
        String proxyUrl = App.getProxy(App.getContext()).getProxyUrl(video_url);
        // The player is given the URL returned by the proxy rather than video_url, and
        // SCREEN_WINDOW_LIST is the embedded screen mode.
        myPlayer.setUp(proxyUrl, "", Jzvd.SCREEN_WINDOW_LIST);
        // 增加上报埋点
        myPlayer.setListener(() -> StatEvents.reportShipPage(gameData.gameName));
        // Playback begins as soon as the header is built, without waiting for a tap.
        myPlayer.startVideo();

        // The cover goes into the player's thumbImageView with the same crop and rounding used for
        // the channel background.
        BitmapTypeRequest<String> builder = Glide.with(activity).load(video_pic).asBitmap();
        builder.centerCrop();
        builder.transform(new BitmapTransformation[]{new RoundedCornerTransform(activity, 5)});
        builder.into(myPlayer.thumbImageView);
        return view;
    }

    /**
     * The container gets FrameLayout params, wrap width and full height, which fit only a
     * FrameLayout parent. Each screenshot gets a right margin of 4 dp in pixels.
     */
    private void fillScreenshots(LinearLayout screenshotContainer, GameDesVo gameDesVo) {
        screenshotContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        screenshotContainer.removeAllViews();
        List<String> screenshot = gameDesVo.getScreenshot();
        if (screenshot != null && screenshot.size() > 0) {
            for (int i = 0; i < screenshot.size(); i++) {
                View screenshotView = buildScreenshot(screenshot, i);
                // buildScreenshot has already set LinearLayout params on the view, so this cast
                // holds. The same object is resized later when the bitmap arrives.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) screenshotView.getLayoutParams();
                lp.setMargins(0, 0, (int) (density * 4), 0);
                screenshotContainer.addView(screenshotView, lp);
            }
        }
    }

    /**
     * Shows the placeholder, then resizes the view once Glide delivers the bitmap: height fixed at
     * 240 dp and width from the aspect ratio. For example, 1080x1920 at density 3 gives height 720
     * and width 1080 * 720 / 1920 = 405.
     */
    private View buildScreenshot(List<String> screenshot, int position) {
        String url = screenshot.get(position);

        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The placeholder is set directly as well as on the request, so the view has an image
        // before loading begins.
        imageView.setImageResource(R.mipmap.img_placeholder_h);

        BitmapTypeRequest<String> builder = Glide.with(activity).load(url).asBitmap();
        builder.centerCrop();
        builder.placeholder(R.mipmap.img_placeholder_h);
        builder.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int w = resource.getWidth();
                int h = resource.getHeight();

                imageView.setImageBitmap(resource);
                int height = (int) (240 * density);
                // Multiplying before dividing keeps precision in integer math, for example 405
                // rather than 0 * 720.
                int width = w * height / h;

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                layoutParams.width = width;
                layoutParams.height = height;
                imageView.setLayoutParams(layoutParams);
            }
        });

        imageView.setOnClickListener(view -> {
            // On each tap the preview list is rebuilt from every URL, each with type 1 and the URL
            // as both path and name.
            ArrayList<Image> images = new ArrayList<>();
            for (String item : screenshot) {
                Image image = new Image();
                image.setType(1);
                image.setPath(item);
                image.setName(item);
                images.add(image);
            }
            // The preview opens over the whole screenshot list, starting at the tapped index.
            PreviewActivity.openActivity(activity, images, true, position, true);
        });

        return imageView;
    }

    /**
     * Uses its activity parameter, which the caller passes as the same field. The action text
     * calls onMoreGamesClick, and each game item reports its own id.
     */
    private View buildLikeGamesView(Activity activity, List<MainPageData.GameItemData> gameItemDatas, GameClickListener gameClickListener) {
        GameItemViewFactory gameItemViewFactory = new GameItemViewFactory();

        View view = LayoutInflater.from(activity).inflate(R.layout.a_item_game_detail_action, null, false);

        TextView tvAction = view.findViewById(R.id.action);
        tvAction.setOnClickListener(v -> gameClickListener.onMoreGamesClick());

        FlexboxLayout flexboxLayout = view.findViewById(R.id.flex_box_layout);

        for (int i = 0; i < gameItemDatas.size(); i++) {
            MainPageData.GameItemData gameItemData = gameItemDatas.get(i);
            View gameView = gameItemViewFactory.createRandomGameView(activity, gameItemData);
            gameView.setOnClickListener(v -> gameClickListener.onGameClick(gameItemData.gameid));
            flexboxLayout.addView(gameView);
        }
        return view;
    }

    /**
     * Builds the comment section on a new view. refreshComments repeats this same binding on the
     * saved view, so the two stay in step only if they are edited together.
     */
    private View buildCommentSection(List<CommentInfoVo.DataBean> commentList, NewAgeGameData gameData, CommentMoreListener moreListener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.b_item_game_detail_action, null, false);

        LinearLayout llNoData = view.findViewById(R.id.no_data);
        FlexboxLayout flexboxLayout = view.findViewById(R.id.flex_box_layout);

        TextView jumpButton = view.findViewById(R.id.jump_btn);
        TextView tvAction = view.findViewById(R.id.action);
        tvAction.setOnClickListener(v -> {
            if (null != fragment) {
                fragment.showCommentRuleDialog();
            }
        });
        if (commentList != null && commentList.size() != 0) {
            GameItemViewFactory gameItemViewFactory = new GameItemViewFactory();
            flexboxLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < commentList.size(); i++) {
                View commentItemView = gameItemViewFactory.createCommentView(activity, fragment, commentList.get(i));
                flexboxLayout.addView(commentItemView);
            }
            if (commentList.size() >= 3) {
                View bottom_temp_layout = LayoutInflater.from(activity).inflate(R.layout.bottom_temp_layout, null, false);
                TextView moreButton = bottom_temp_layout.findViewById(R.id.more);
                moreButton.setOnClickListener(v -> moreListener.onMoreComments());
                flexboxLayout.addView(bottom_temp_layout);
            }
            llNoData.setVisibility(View.GONE);
        } else {
            flexboxLayout.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            jumpButton.setOnClickListener(v -> {
                if (null != fragment && fragment.checkLogin()) {
                    if (null != gameData) {
                        fragment.startForResult(WriteCommentsFragment.newInstance(String.valueOf(gameData.gameid), gameData.gameName), 1092);
                    }
                }
            });
        }
        return view;
    }

    /**
     * Appends one row per card pack without clearing the container, so calling it twice duplicates
     * rows. cardlist must be non-null and listener is used only when a button or row is tapped.
     */
    public void fillCardPacks(LinearLayout container, List<GameCardPack.Item> cardlist, boolean isPreOrder,
                              CardPackListener listener) {
        for (int i = 0; i < cardlist.size(); i++) {
            GameCardPack.Item itemData = cardlist.get(i);

            View view = LayoutInflater.from(activity).inflate(R.layout.item_package_list, null, false);
            TextView tvName = view.findViewById(R.id.name);
            TextView tvRule = view.findViewById(R.id.rule);
            TextView tvContent = view.findViewById(R.id.content);
            TextView tvAction = view.findViewById(R.id.action);
            TextView store = view.findViewById(R.id.store);

            tvName.setText(itemData.cardname);
            tvContent.setText(itemData.cardcontent);

            // Pre-order rows show the label. Otherwise need_jifen 0 shows the free text and, for
            // example, 50 shows "50" followed by the points suffix.
            if (isPreOrder) {
                tvRule.setText(itemData.label);
            } else {
                if (itemData.need_jifen == 0) {
                    tvRule.setText("免费领取");
                } else {
                    tvRule.setText(itemData.need_jifen + "积分");
                }
            }
            // Three states come from cardkucun: pre-order with zero stock is greyed out, toasts on
            // tap and ignores row taps. Zero stock outside pre-order offers onTaobaoClick. Any
            // other stock offers onExchangeClick.
            if (isPreOrder && itemData.cardkucun == 0) {
                tvAction.setText("领完");
                tvAction.setTextColor(ResUtils.getColor(R.color.color_9b9b9b));
                tvAction.setBackgroundResource(R.drawable.a_test_bg8_9b9b9b);
                tvAction.setOnClickListener(v -> ToastUtils.show("礼包已经领完请领取其他礼包"));
                view.setOnClickListener(v -> {
                });
            } else {
                if (itemData.cardkucun == 0) {
                    tvAction.setText("淘号");
                    tvAction.setTextColor(ResUtils.getColor(R.color.color_232323));
                    tvAction.setBackgroundResource(R.drawable.a_test_bg8_232323);
                    tvAction.setOnClickListener(v -> listener.onTaobaoClick(itemData));
                    view.setOnClickListener(v -> listener.onCardClick(itemData));
                } else {
                    tvAction.setText("兑换");
                    tvAction.setTextColor(ResUtils.getColor(R.color.color_ff8f19));
                    tvAction.setBackgroundResource(R.drawable.a_test_bg8_ff8f19);
                    tvAction.setOnClickListener(v -> listener.onExchangeClick(itemData));
                    view.setOnClickListener(v -> listener.onCardClick(itemData));
                }
            }
            // The remaining count shows libaokucun, a different field from the cardkucun used to
            // choose the state above.
            store.setText("剩余：" + itemData.libaokucun);
            container.addView(view);
        }
    }

}
