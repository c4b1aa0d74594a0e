/*
 * Builds the home, new-game, BT-game and extra-game screens by inflating section views and
 * appending them in a fixed order to a LinearLayout supplied by the caller. Each public populate
 * method first clears that parent, then adds a section only when its list is non-null and
 * non-empty, so empty data leaves the container empty. Every section builder uses the one activity
 * held here to inflate views, to own Glide requests and to host navigation. Images load only when
 * NetworkUtils reports a connection. Clicks either open a fragment through FragmentHolderActivity
 * or turn banner data into a jump bean for JumpHelper, and the interstitial section reads a style
 * config cached as JSON in the app cache directory.
 */
package com.quavizo.app.core.view.main.newtype.pagebuilder;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.whjy.yunyouxi.R;
import com.quavizo.app.App;
import com.quavizo.app.base.BaseActivity;
import com.quavizo.app.core.JumpHelper;
import com.quavizo.app.core.data.model.jump.AppBaseJumpInfoBean;
import com.quavizo.app.core.data.model.jump.AppJumpInfoBean;
import com.quavizo.app.core.data.model.splash.SplashVo;
import com.quavizo.app.core.util.ScreenUtils;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.game.GameDetailInfoFragment;
import com.quavizo.app.core.view.main.newtype.TicketListMainFragment;
import com.quavizo.app.core.view.main.newtype.gameitem.GameItemViews;
import com.quavizo.app.core.view.sub.GameDetailSubFragment;
import com.quavizo.app.core.view.sub.GameSubFragment;
import com.quavizo.app.core.view.tryplay.NewTryGameDetailFragment;
import com.quavizo.app.core.view.tryplay.NewTryGamePlayListFragment;
import com.quavizo.app.core.vm.main.data.BtGamePage;
import com.quavizo.app.core.vm.main.data.ExtraGame;
import com.quavizo.app.core.vm.main.data.MainPageData;
import com.quavizo.app.core.vm.main.data.NewGameData;
import com.quavizo.app.core.vm.main.data.TicketGame;
import com.quavizo.app.glide.GlideImageLoader;
import com.quavizo.app.glide.RoundedCornerTransform;
import com.quavizo.app.stats.StatEvents;
import com.quavizo.app.utils.NetworkUtils;
import com.quavizo.app.utils.storage.FileStorage;
import com.quavizo.app.utils.file.AppFileUtils;
import com.quavizo.app.widget.banner.BannerController;
import com.quavizo.app.widget.banner.newtype.AutoHeightViewPager;
import com.quavizo.app.widget.banner.newtype.NewBannerView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 主页面程序化组装构建器。
 * 将数据依次填入顶部轮播、金刚位、广告条、游戏列表等固定区块。
 */
@SuppressLint("InflateParams")
public class MainPageBuilder {
    /**
     * Serves as the inflation context, the Glide owner and the navigation host for every section
     * built here. The jump methods check it for null before navigating, while the builders use it
     * directly.
     */
    private BaseActivity activity;

    public MainPageBuilder(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Inflates a single full-width promotional image whose height is derived from the screen
     * width, so the image keeps a fixed ratio across devices. A click routes through
     * openBannerJump, so the banner's page_type and param choose the destination.
     */
    private View buildAdItem(MainPageData.BannerData bannerVo) {

        View adView = LayoutInflater.from(activity).inflate(R.layout.bt_item_game_set_ad, null, false);

        ImageView adPic = adView.findViewById(R.id.ad_pic);

        //banner 长宽比
        int height = (int) ((ScreenUtils.getScreenWidth(App.getInstance()) - (ScreenUtils.dp2px(App.getInstance(), 12) * 2)) / 2.3006134f);
        // Example of the height computed above: a 1080 px wide screen at density 3 gives 1080 - 2
        // * 36 = 1008, and 1008 / 2.3006134 ≈ 438 px. The cast assumes that the inflated ad_pic
        // sits inside a LinearLayout; any other parent type throws ClassCastException.
        ViewGroup.LayoutParams layoutParams = adPic.getLayoutParams();
        ((LinearLayout.LayoutParams) layoutParams).height = height;
        adPic.setLayoutParams(layoutParams);


        // With no network the ImageView keeps whatever the layout defines, because no placeholder
        // is set either. The click listener is still attached below.
        if (NetworkUtils.isAvailable(activity)) {
            BitmapTypeRequest<String> request = Glide.with(activity)
                    .load(bannerVo.pic)
                    .asBitmap();
            request.fitCenter();
            request.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornerTransform(activity, 5)});
            request.placeholder(R.mipmap.img_placeholder_v_2);
            request.into(adPic);
        }

        adPic.setOnClickListener(v -> openBannerJump(bannerVo));
        return adView;
    }

    /**
     * Builds the coupon section: the game rows come from fillGameItems, and the "more" link opens
     * the full ticket list in a holder activity.
     */
    private View buildCouponSection(List<MainPageData.GameItemData> list) {
        View netView = LayoutInflater.from(activity).inflate(R.layout.item_main_welfare_blank, null, false);
        LinearLayout netLayout = netView.findViewById(R.id.content_layout);
        TextView moreText = netView.findViewById(R.id.more);
        moreText.setOnClickListener(v -> FragmentHolderActivity.startFragmentInActivity(activity, TicketListMainFragment.newInstance()));

        fillGameItems(netLayout, list);

        return netView;
    }

    /**
     * Section order is slider banner, ad grid, optional interstitial, recent-hot pager, try-play
     * list, featured-hot pager and then coupons. A section whose list is null or empty is skipped,
     * so the remaining sections simply close up.
     */
    public void populateMainPage(LinearLayout parent, MainPageData data) {
        // Clearing first makes repeated calls replace the screen instead of stacking duplicate
        // sections.
        parent.removeAllViews();
        List<MainPageData.BannerData> sliderList = data.sliderList;
        if (sliderList != null && sliderList.size() > 0) {
            parent.addView(buildSliderBanner(data.sliderList, false));
        }

        List<MainPageData.BannerData> adList = data.adList;
        if (adList != null && adList.size() > 0) {
            // Page type 0 selects the home-page family of click statistics inside buildAdGrid.
            parent.addView(buildAdGrid(data.adList, 0));
        }
        // Each call re-reads and re-parses the cached JSON, so this check and the argument below
        // are two separate reads of the same file.
        if (loadInterstitialConfig() != null) {
            parent.addView(buildInterstitialAd(loadInterstitialConfig()));
        }
        List<MainPageData.GameItemData> hotList = data.hotList;
        if (hotList != null && hotList.size() > 0) {
            // Passing true shuffles data.hotList in place, so the caller's list order also changes
            // on every populate.
            parent.addView(buildHotSectionPaged(data.hotList, "近期热门", 3, true));
        }

        List<MainPageData.GameItemData> tryList = data.tryList;
        if (tryList != null && tryList.size() > 0) {
            parent.addView(buildTryPlaySection(data.tryList));
        }

        List<MainPageData.GameItemData> newlist = data.newList;
        if (newlist != null && newlist.size() > 0) {
            parent.addView(buildHotSectionPaged(data.newList, "精选热门", 3, true));
        }


        List<MainPageData.GameItemData> couponlist = data.couponList;
        if (couponlist != null && couponlist.size() > 0) {
            parent.addView(buildCouponSection(data.couponList));
        }
    }

    /**
     * Loads the interstitial picture and sizes the view once the image arrives: its height becomes
     * the screen width divided by the image's width/height ratio. A URL that ends in "gif" is
     * loaded as an animated GifDrawable with the source cached on disk, and any other URL is
     * loaded as a Bitmap.
     */
    private View buildInterstitialAd(AppJumpInfoBean appJumpInfoBean) {
        View netView = LayoutInflater.from(activity).inflate(R.layout.item_new_main_ad, null, false);

        ImageView ivBg = netView.findViewById(R.id.back_bg);
        if (NetworkUtils.isAvailable(activity)) {
            if (!TextUtils.isEmpty(appJumpInfoBean.pic) && appJumpInfoBean.pic.endsWith("gif")) {
                GifTypeRequest<String> request = Glide.with(activity)
                        .load(appJumpInfoBean.pic)
                        .asGif();
                request.centerCrop();
                request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE);
                request.placeholder(R.mipmap.img_placeholder_v_2);
                request.into(new SimpleTarget<com.bumptech.glide.load.resource.gif.GifDrawable>() {
                    @Override
                    public void onResourceReady(com.bumptech.glide.load.resource.gif.GifDrawable resource, GlideAnimation<? super com.bumptech.glide.load.resource.gif.GifDrawable> glideAnimation) {
                        // Example: a 600x300 GIF gives a ratio of 2.0, so on a 1080 px screen the
                        // view becomes 540 px tall. The GIF only animates because start() is
                        // called after the drawable is set.
                        float aspectRatio = (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
                        int imageViewWidth = ScreenUtils.getScreenWidth(MainPageBuilder.this.activity);
                        int imageViewHeight = (int) (imageViewWidth / aspectRatio);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivBg.getLayoutParams();
                        params.height = imageViewHeight;
                        ivBg.setLayoutParams(params);
                        ivBg.setImageDrawable(resource);
                        resource.start();
                    }
                });
            } else {
                // The bitmap branch uses a different placeholder and no crop, and it sizes the
                // view with the same ratio rule as the GIF branch.
                BitmapTypeRequest<String> request = Glide.with(activity)
                        .load(appJumpInfoBean.pic)
                        .asBitmap();
                request.placeholder(R.mipmap.img_placeholder_v_3);
                request.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        float aspectRatio = (float) resource.getWidth() / (float) resource.getHeight();
                        int imageViewWidth = ScreenUtils.getScreenWidth(MainPageBuilder.this.activity);
                        int imageViewHeight = (int) (imageViewWidth / aspectRatio);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivBg.getLayoutParams();
                        params.height = imageViewHeight;
                        ivBg.setLayoutParams(params);
                        ivBg.setImageBitmap(resource);
                    }
                });

            }
        }
        // Unlike banner clicks, this passes the stored AppJumpInfoBean straight to JumpHelper with
        // no conversion.
        ivBg.setOnClickListener(v -> {
            openJump(appJumpInfoBean);
        });
        return netView;
    }

    /**
     * Reads the differently named lists of NewGameData: sflist becomes a two-per-page pager,
     * zxlist becomes one static list, yylist becomes the new-game list, and xflist becomes a
     * three-per-page pager. None of them is shuffled. The slider gets true, which is passed on to
     * BannerController.
     */
    public void populateNewGamePage(LinearLayout parent, NewGameData data) {
        parent.removeAllViews();
        List<MainPageData.BannerData> sliderList = data.sliderList;
        if (sliderList != null && sliderList.size() > 0) {
            parent.addView(buildSliderBanner(data.sliderList, true));
        }
        List<MainPageData.BannerData> adList = data.adList;
        if (adList != null && adList.size() > 0) {
            // Page type 1 selects the new-game family of click statistics in buildAdGrid.
            parent.addView(buildAdGrid(data.adList, 1));
        }
        if (loadInterstitialConfig() != null) {
            parent.addView(buildInterstitialAd(loadInterstitialConfig()));
        }
        List<MainPageData.GameItemData> rexiaolist = data.sflist;
        if (rexiaolist != null && rexiaolist.size() > 0) {
            parent.addView(buildHotSection(data.sflist, "人气新游", 2));
        }

        List<MainPageData.GameItemData> zuixinshanjialist = data.zxlist;
        if (zuixinshanjialist != null && zuixinshanjialist.size() > 0) {
            parent.addView(buildGameListSection(data.zxlist, "最新上架"));
        }

        if (data.yylist != null && data.yylist.size() > 0) {
            parent.addView(buildNewGameSection(data.yylist));
        }

        List<MainPageData.GameItemData> xinfulist = data.xflist;
        if (xinfulist != null && xinfulist.size() > 0) {
            parent.addView(buildHotSection(data.xflist, "新服推荐", 3));
        }
    }

    /**
     * Shows a plain text view when there is a description but no picture, and the richer picture
     * card when both exist. Null data or an empty description adds nothing, and the parent is
     * still cleared.
     */
    public void populateExtraGame(LinearLayout parent, ExtraGame data) {
        parent.removeAllViews();
        if (data != null && !TextUtils.isEmpty(data.description) && TextUtils.isEmpty(data.pic)) {
            parent.addView(buildDescView(data.description));
        } else if (data != null && !TextUtils.isEmpty(data.description)) {
            parent.addView(buildExtraGameView(data));
        }
    }

    /**
     * Builds the try-play section: the rows come from fillTryGameItems, and the "more" link opens
     * the try-play list screen.
     */
    private View buildTryPlaySection(List<MainPageData.GameItemData> list) {
        View netView = LayoutInflater.from(activity).inflate(R.layout.item_main_welfare_blank_1, null, false);
        TextView moreText = netView.findViewById(R.id.more);
        moreText.setOnClickListener(v -> FragmentHolderActivity.startFragmentInActivity(activity, NewTryGamePlayListFragment.newInstance()));
        LinearLayout netLayout = netView.findViewById(R.id.content_layout);
        fillTryGameItems(netLayout, list);
        return netView;
    }

    /**
     * Builds the BT page from grouped blocks: the ad grid and one picture ad share a group, then
     * come hot games and ticket games, and each group ends with the bt_bottom_st strip.
     */
    public void populateBtGamePage(LinearLayout parent, BtGamePage data) {
        parent.removeAllViews();

        // This becomes true when the ad grid or the picture ad was added, so the closing strip
        // appears only if the first group has content.
        boolean flag = false;

        if (data.adList != null && data.adList.size() > 0) {
            // Any page type other than 0 or 1 selects the tf family of statistics; -1 is used
            // here.
            parent.addView(buildAdGrid(data.adList, -1));
            flag = true;
        }

        if (data.picList != null && data.picList.size() > 0) {
            parent.addView(LayoutInflater.from(activity).inflate(R.layout.white_spaces10, null, false));
            // A single picture is shown directly. With more than one, the list is shuffled in
            // place and the new first entry is shown, so one random picture appears on each
            // populate.
            if (data.picList.size() == 1) {
                parent.addView(buildAdItem(data.picList.get(0)));
            } else {
                Collections.shuffle(data.picList);
                parent.addView(buildAdItem(data.picList.get(0)));
            }
            flag = true;
        }

        if (flag) {
            parent.addView(LayoutInflater.from(activity).inflate(R.layout.bt_bottom_st, null, false));
        }

        // The title row, the flexible hot-game grid from GameItemViews and the closing strip are
        // added in that order, so the grid sits between its header and footer.
        if (data.hotList != null && data.hotList.size() > 0) {
            View topView = LayoutInflater.from(activity).inflate(R.layout.bt_top_st, null, false);
            TextView title = topView.findViewById(R.id.title);
            title.setText("热门游戏推荐");
            parent.addView(topView);
            parent.addView(new GameItemViews().createHotGameFlex(activity, data.hotList));
            parent.addView(LayoutInflater.from(activity).inflate(R.layout.bt_bottom_st, null, false));
        }

        if (data.ticketList != null && data.ticketList.size() > 0) {
            View topView = LayoutInflater.from(activity).inflate(R.layout.bt_top_st, null, false);
            TextView title = topView.findViewById(R.id.title);
            title.setText("免费领券，天天白嫖");
            parent.addView(topView);

            // The optional single banner goes between the ticket header and the ticket grid,
            // followed by spacing.
            if (data.single != null) {
                parent.addView(buildAdItem(data.single));
                parent.addView(LayoutInflater.from(activity).inflate(R.layout.white_spaces, null, false));
            }


            parent.addView(new GameItemViews().createTicketGameFlex(activity, data.ticketList));
            parent.addView(LayoutInflater.from(activity).inflate(R.layout.bt_bottom_st, null, false));
        }


    }


    /**
     * Clears the target and adds one welfare-style row per game. Each lambda captures its own data
     * reference, so every row opens the detail for its own gameid and game_type.
     */
    private void fillGameItems(LinearLayout netLayout, List<MainPageData.GameItemData> list) {
        netLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            MainPageData.GameItemData data = list.get(i);
            View itemView = new GameItemViews().createWelfareGameItem(activity, data);
            itemView.setOnClickListener(v -> {
                FragmentHolderActivity.startFragmentInActivity(activity, GameDetailInfoFragment.newInstance(data.gameid, data.game_type));
            });
            netLayout.addView(itemView);
        }
    }

    /**
     * Inflates the text-only header used by populateExtraGame when no picture is present.
     */
    private View buildDescView(String desc) {
        View netView = LayoutInflater.from(activity).inflate(R.layout.item_main_top_desc, null, false);
        TextView tvDesc = netView.findViewById(R.id.desc);
        tvDesc.setText(desc);
        return netView;
    }

    /**
     * Fills the extra-game card from the bean: the title is hidden when empty, and the picture is
     * loaded center-cropped with rounded corners only when a URL exists and the network is up.
     */
    private View buildExtraGameView(ExtraGame bean) {
        View netView = LayoutInflater.from(activity).inflate(R.layout.a_item_game_set_ad, null, false);
        TextView desc = netView.findViewById(R.id.desc);
        TextView title = netView.findViewById(R.id.title);
        ImageView adPic = netView.findViewById(R.id.ad_pic);
        desc.setText(bean.description);
        if (TextUtils.isEmpty(bean.title)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(bean.pic)) {
            adPic.setVisibility(View.VISIBLE);
            if (NetworkUtils.isAvailable(activity)) {
                BitmapTypeRequest<String> request = Glide.with(activity)
                        .load(bean.pic)
                        .asBitmap();
                request.centerCrop();
                request.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornerTransform(activity, 5)});
                request.placeholder(R.mipmap.img_placeholder_v_1);
                request.into(adPic);
            }
        } else {
            adPic.setVisibility(View.VISIBLE);
        }
        title.setText(bean.title);
        return netView;
    }

    /**
     * The flag is passed unchanged to BannerController, which is given the list and the banner
     * view and then initialised.
     */
    private View buildSliderBanner(List<MainPageData.BannerData> list, boolean flag) {
        View netView = LayoutInflater.from(activity).inflate(R.layout.common_banner_view_new, null, false);
        NewBannerView banner = netView.findViewById(R.id.banner);
        new BannerController(activity, list, banner, flag).init();
        return netView;
    }

    /**
     * Maps list entry i onto fixed slot i of the four slots in common_host_item. Each used slot is
     * made visible, and its caption is hidden with INVISIBLE when the title is empty, so the row
     * keeps its space.
     */
    private View buildAdGrid(List<MainPageData.BannerData> list, int pageType) {
        View netView = LayoutInflater.from(activity).inflate(R.layout.common_host_item, null, false);
        LinearLayout item1 = netView.findViewById(R.id.item1);
        LinearLayout item2 = netView.findViewById(R.id.item2);
        LinearLayout item3 = netView.findViewById(R.id.item3);
        LinearLayout item4 = netView.findViewById(R.id.item4);

        ImageView bg1 = netView.findViewById(R.id.back_bg1);
        ImageView bg2 = netView.findViewById(R.id.back_bg2);
        ImageView bg3 = netView.findViewById(R.id.back_bg3);
        ImageView bg4 = netView.findViewById(R.id.back_bg4);

        TextView tip1 = netView.findViewById(R.id.tips1);
        TextView tip2 = netView.findViewById(R.id.tips2);
        TextView tip3 = netView.findViewById(R.id.tips3);
        TextView tip4 = netView.findViewById(R.id.tips4);

        LinearLayout[] items = new LinearLayout[]{item1, item2, item3, item4};
        ImageView[] bgs = new ImageView[]{bg1, bg2, bg3, bg4};
        TextView[] tips = new TextView[]{tip1, tip2, tip3, tip4};
        // Entries are read by index into four-element arrays, so the list is expected to hold at
        // most four entries.
        for (int i = 0; i < list.size(); i++) {
            MainPageData.BannerData bannerData = list.get(i);
            LinearLayout item = items[i];
            ImageView bg = bgs[i];
            TextView tip = tips[i];
            item.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(bannerData.title)) {
                tip.setVisibility(View.INVISIBLE);
            } else {
                tip.setVisibility(View.VISIBLE);
                tip.setText(bannerData.title);
            }

            // The one-based slot number is captured by the click lambda, because the loop variable
            // i itself cannot be captured.
            int slotNumber = i + 1;

            // The fallback image resource is passed to GlideImageLoader, but the call is skipped
            // when offline.
            if (NetworkUtils.isAvailable(activity)) {
                GlideImageLoader.loadImage(activity, bannerData.pic, bg, R.mipmap.ic_fun_place);
            }
            bg.setOnClickListener(v -> {
                // pageType picks the event family. The callers pass 0 from the main page and 1
                // from the new-game page; the BT page passes -1, which falls through to the last
                // branch.
                switch (slotNumber) {
                    case 1:
                        if (pageType == 0) {
                            StatEvents.trackPage(StatEvents.HomePageEvents.homePageA);
                        } else if (pageType == 1) {
                            StatEvents.trackPage(StatEvents.HomePageEvents.homePageAa);
                        } else {
                            StatEvents.trackPage(StatEvents.HomePageEvents.tfPageA);
                        }
                        break;
                    case 2:
                        if (pageType == 0) {
                            StatEvents.trackPage(StatEvents.HomePageEvents.homePageB);
                        } else if (pageType == 1) {
                            StatEvents.trackPage(StatEvents.HomePageEvents.homePageBb);
                        } else {
                            StatEvents.trackPage(StatEvents.HomePageEvents.tfPageB);
                        }
                        break;
                    case 3:
                        if (pageType == 0) {
                            StatEvents.trackPage(StatEvents.HomePageEvents.homePageC);
                        } else if (pageType == 1) {
                            StatEvents.trackPage(StatEvents.HomePageEvents.homePageCc);
                        } else {
                            StatEvents.trackPage(StatEvents.HomePageEvents.tfPageC);
                        }
                        break;
                    case 4:
                        if (pageType == 0) {
                            StatEvents.trackPage(StatEvents.HomePageEvents.homePageD);
                        } else if (pageType == 1) {
                            StatEvents.trackPage(StatEvents.HomePageEvents.homePageDd);
                        } else {
                            StatEvents.trackPage(StatEvents.HomePageEvents.tfPageD);
                        }
                        break;
                }
                // Navigation runs after the statistic for every slot, including any slot number
                // that matches no case.
                openBannerJump(bannerData);
            });
        }
        return netView;
    }

    /**
     * Same pattern as fillGameItems, but the try-play item view is used and a click opens the
     * try-play detail by its tid.
     */
    private void fillTryGameItems(LinearLayout netLayout, List<MainPageData.GameItemData> list) {
        netLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            MainPageData.GameItemData data = list.get(i);
            View itemView = new GameItemViews().createTryPlayGameItem(activity, data);
            itemView.setOnClickListener(v -> {
                FragmentHolderActivity.startFragmentInActivity(activity, NewTryGameDetailFragment.newInstance(data.tid));
            });
            netLayout.addView(itemView);
        }
    }

    /**
     * 游戏列表项视图（GameItemData -> View）实例化
     *
     * @param item 游戏列表项数据
     * @return 游戏列表项视图
     */
    private View buildGameItemView(MainPageData.GameItemData item, boolean inMore, boolean isMoreLastItem) {
        // The flags control the item's appearance inside GameItemViews. Callers pass singlePage as
        // inMore, and they pass true for isMoreLastItem only on the last page of a multi-page
        // pager.
        View netView = new GameItemViews().createGameItem(activity, item, inMore, isMoreLastItem);
        netView.setOnClickListener(v -> {
            // 查看游戏详情
            FragmentHolderActivity.startFragmentInActivity(activity, GameDetailInfoFragment.newInstance(item.gameid, item.game_type));
        });
        return netView;
    }


    /**
     * 游戏列表项视图（游戏数据 -》 View）实例化
     *
     * @param item 游戏列表项数据
     * @return 游戏列表项视图
     */
    private View buildNewGameItem(NewGameData.NewGame item) {
        // The click opens the subscription-style detail, passing online_time and a fixed 0 as the
        // last argument.
        View netView = new GameItemViews().createNewGameItem(activity, item);
        netView.setOnClickListener(v -> {
            // 查看游戏详情
            FragmentHolderActivity.startFragmentInActivity(activity, GameDetailSubFragment.newInstance(item.gameid, item.game_type, item.online_time, 0));
        });
        return netView;
    }


    /**
     * 创建无边框滚动游戏列表
     *
     * @param boxList 游戏列表
     * @param boxName 游戏列表名称
     * @param size    每页游戏个数
     * @return 无边框滚动游戏列表视图
     */
    private View buildHotSection(List<MainPageData.GameItemData> boxList, String boxName, int size) {
        // The same pager, without shuffling.
        return buildHotSectionPaged(boxList, boxName, size, false);
    }

    /**
     * Splits the games across pages of pageSize items inside an auto-height ViewPager and adds one
     * dot indicator per page. Callers only pass non-empty lists, which the indicator setup relies
     * on, because it reads child 0.
     */
    private View buildHotSectionPaged(List<MainPageData.GameItemData> games, String title, int pageSize, boolean shuffle) {
        // Shuffles the caller's list in place, so the new order persists in the data object.
        if (shuffle) {
            Collections.shuffle(games);
        }

        // 根布局
        View rootView = LayoutInflater.from(activity).inflate(R.layout.item_main_hot_blank, null, false);
        TextView tipsTextView = rootView.findViewById(R.id.tips);
        tipsTextView.setText(title);

        AutoHeightViewPager contentLayout = rootView.findViewById(R.id.content_layout);
        LinearLayout linearLayout = rootView.findViewById(R.id.layout_banner_points_group);
        if (linearLayout.getChildCount() != 0) {
            linearLayout.removeAllViewsInLayout();
        }
        contentLayout.setPageMargin(10);
        // singlePage is true when every game fits on one page, and it is passed to every item as
        // its inMore flag.
        boolean singlePage = false;
        // singlePage is passed as inMore to every item. A pageSize of 1 is treated as "put
        // everything on one page" by widening pageSize to the whole list.
        if (games.size() <= pageSize) {
            singlePage = true;
        }
        if (pageSize == 1) {
            pageSize = games.size();
            singlePage = true;
        }

        List<View> views = new ArrayList<>();
        // Ceiling division. Example: 7 games at 3 per page gives 7 / 3 = 2 with a remainder of 1,
        // so 3 pages holding games 0-2, 3-5 and 6. With 3 games at 3 per page there is exactly 1
        // page and singlePage is true.
        int pageCount = games.size() / pageSize;
        if (games.size() % pageSize != 0) {
            pageCount += 1;
        }
        for (int i = 0; i < pageCount; i++) {
            View view = LayoutInflater.from(activity).inflate(R.layout.common_v_item, null, false);
            views.add(view);
        }

        // Game i goes on page i / pageSize. In the 7-game example only game 6 lands on the last
        // page, and because there are 3 pages it is built with isMoreLastItem true. A one-page
        // pager never marks a last item.
        for (int i = 0; i < games.size(); i++) {
            int pageIndex = i / pageSize;
            View view = views.get(pageIndex);
            LinearLayout vItemContent = view.findViewById(R.id.v_content);
            if (views.size() != 1 && pageIndex == views.size() - 1) {
                vItemContent.addView(buildGameItemView(games.get(i), singlePage, true));
            } else {
                vItemContent.addView(buildGameItemView(games.get(i), singlePage, false));
            }
        }

        //初始化轮播指示器
        if (linearLayout.getChildCount() != 0) {
            linearLayout.removeAllViewsInLayout();
        }
        // Adds one 10x5 dp dot per page, 5 dp apart and all in the unselected style. After the
        // loop the first dot gets the selected background to match the pager's initial page.
        for (int i = 0; i < views.size(); i++) {
            View indicatorView = new View(activity);
            indicatorView.setBackgroundResource(R.drawable.a_test_bg_d7d7);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(activity, 10), ScreenUtils.dp2px(activity, 5));
            //设置view之间距离
            layoutParams.leftMargin = ScreenUtils.dp2px(activity, 5);
            layoutParams.gravity = android.view.Gravity.CENTER;
            // 将布局参数应用到指示器上
            indicatorView.setLayoutParams(layoutParams);
            // 指示器默认为不可用状态
            indicatorView.setEnabled(false);
            linearLayout.addView(indicatorView);
        }


        // 第一个指示器显示为选中样式
        linearLayout.getChildAt(0).setBackgroundResource(R.drawable.a_test_bg_5400);


        contentLayout.setAdapter(new PageListAdapter(views));
        // A limit of 5 keeps up to five pages on each side alive, so the inflated page views are
        // not destroyed while swiping.
        contentLayout.setOffscreenPageLimit(5);
        contentLayout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Resets every dot and then highlights only the dot at the selected position, so
                // exactly one is marked. The dot and page counts match because both come from
                // views.
                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    linearLayout.getChildAt(i).setBackgroundResource(R.drawable.a_test_bg_d7d7);
                }
                linearLayout.getChildAt(position).setBackgroundResource(R.drawable.a_test_bg_5400);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return rootView;
    }

    /**
     * Puts every game into a single common_v_item column with no paging or indicator. Each item is
     * built with inMore true and isMoreLastItem false.
     */
    private View buildGameListSection(List<MainPageData.GameItemData> games, String title) {
        // 创建根布局
        View view = LayoutInflater.from(activity).inflate(R.layout.item_main_hot_blank2, null, false);

        // 设置标题
        TextView tipsTextView = view.findViewById(R.id.tips);
        tipsTextView.setText(title);

        // 设置内容布局
        LinearLayout contentLayout = view.findViewById(R.id.content_layout);

        // 默认填充一个空的 单独 packedLayout
        View packedLayout = LayoutInflater.from(activity).inflate(R.layout.common_v_item, null, false);

        // 遍历游戏列表，添加到内容布局中
        for (int i = 0; i < games.size(); i++) {
            // 获取当前游戏
            MainPageData.GameItemData gameItem = games.get(i);

            // 获取游戏列表布局
            LinearLayout gameListLayout = packedLayout.findViewById(R.id.v_content);

            // 创建游戏列表项视图
            View gameListItemView = buildGameItemView(gameItem, true, false);

            // 添加游戏列表
            gameListLayout.addView(gameListItemView);
        }

        // 添加到内容布局中
        contentLayout.addView(packedLayout);

        return view;
    }

    /**
     * 创建新游列表视图
     *
     * @param newGameList 新游列表列表
     * @return 新游列表视图
     */
    private View buildNewGameSection(List<NewGameData.NewGame> newGameList) {
        // Adds one row per new game through buildNewGameItem. The "more" link opens a fresh
        // GameSubFragment.
        View netView = LayoutInflater.from(activity).inflate(R.layout.item_main_welfare_blank_2, null, false);
        TextView moreText = netView.findViewById(R.id.more);
        LinearLayout netLayout = netView.findViewById(R.id.content_layout);
        for (int i = 0; i < newGameList.size(); i++) {
            // 创建新游列表项视图
            View gameItemView = buildNewGameItem(newGameList.get(i));
            // 将新游列表项视图添加到内容布局中
            netLayout.addView(gameItemView);
        }

        moreText.setOnClickListener(v -> {
            FragmentHolderActivity.startFragmentInActivity(activity, new GameSubFragment());
        });
        return netView;
    }

    /**
     * Returns the interstitial jump config from the JSON cached under APP_STYLE_CONFIGS_JSON_KEY.
     * It returns null when the data is absent, when the parsed bean or its interstitial is null,
     * or when reading or parsing throws, so callers treat null as "no interstitial".
     */
    private AppJumpInfoBean loadInterstitialConfig() {

        // The cache directory is created first if it does not exist, before FileStorage is opened
        // on it.
        File file = AppFileUtils.getCacheDir(activity);
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            String json = FileStorage.get(file).getAsString("APP_STYLE_CONFIGS_JSON_KEY");
            Type objectType = new TypeToken<SplashVo.AppStyleVo.DataBean>() {
            }.getType();
            // The TypeToken supplies the full nested type to Gson. Parse failures are caught below
            // and end in null rather than an exception for the caller.
            SplashVo.AppStyleVo.DataBean dataBean = new Gson().fromJson(json, objectType);
            if (dataBean != null && dataBean.getInterstitial() != null) {
                return dataBean.getInterstitial();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Converts banner data into an AppBaseJumpInfoBean: page_type selects the destination, and the
     * param fields are copied when present. With a null param the bean still carries an empty
     * ParamBean, so JumpHelper receives only the page type.
     */
    public void openBannerJump(MainPageData.BannerData bannerData) {

        //banner 携带参数
        AppBaseJumpInfoBean.ParamBean paramBean = new AppBaseJumpInfoBean.ParamBean();

        MainPageData.BannerData.GameData param = bannerData.param;
        if (param != null) {
            paramBean.setGame_list_id(param.game_list_id);
            paramBean.setGame_type(bannerData.param.game_type);
            paramBean.setGameid(bannerData.param.gameid);
            paramBean.setNewsid(bannerData.param.newsid);
            paramBean.setTarget_url(bannerData.param.target_url);
        }

        //banner page_type
        AppBaseJumpInfoBean appJumpInfoBean = new AppBaseJumpInfoBean(bannerData.page_type, paramBean);
        // Navigation is skipped when no activity is held, so the click becomes a no-op.
        if (activity != null) {
            new JumpHelper(activity)
                    .jump(appJumpInfoBean);
        }
    }

    /**
     * Protected, so a subclass can reuse or override how jump beans are dispatched. It uses the
     * same null guard as openBannerJump.
     */
    protected void openJump(AppJumpInfoBean appJumpInfoBean) {
        if (activity != null) {
            new JumpHelper(activity)
                    .jump(appJumpInfoBean);
        }
    }
}
