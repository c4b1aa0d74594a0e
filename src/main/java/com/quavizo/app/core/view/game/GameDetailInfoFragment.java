/*
 * Shows one game's detail screen and keeps it in step with loads, login changes, events and
 * lifecycle calls. initView reads the id and SDK flags from the arguments and creates the
 * presenter. It then runs init, which binds views, builds the helpers and the four pager pages,
 * and starts fetchGameData. A successful load stores the result in gameData, and showGameInfo
 * fills the header, pages, badges and download state from it. gameData is the shared state that
 * later refreshes, the collapsed title, sharing and comment updates all read. Comment likes and
 * replies go through the view model and then reload the comment area through the presenter.
 */
package com.quavizo.app.core.view.game;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.whjy.yunyouxi.R;
import com.quavizo.app.adapter.ViewPagerAdapter;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.core.data.model.community.comment.CommentInfoVo;
import com.quavizo.app.core.data.model.game.GameInfoVo;
import com.quavizo.app.core.data.model.game.NewAgeGameData;
import com.quavizo.app.core.callback.RequestCallback;
import com.quavizo.app.core.toast.ToastUtils;
import com.quavizo.app.core.event.bus.EventMessage;
import com.quavizo.app.core.view.game.detail.GameDetailViewBuilder;
import com.quavizo.app.core.view.game.dialog.GameDialogHelper;
import com.quavizo.app.core.view.game.detail2.GameDetailPanel;
import com.quavizo.app.core.view.game.detail2.GameDownloader;
import com.quavizo.app.core.view.game.detail2.ShareHelper;
import com.quavizo.app.core.vm.game.GameViewModel;
import com.quavizo.app.core.vm.game.presenter.GamePresenter;
import com.quavizo.app.core.vm.main.data.MainPageData;
import com.quavizo.app.config.EventKeys;
import com.quavizo.app.stats.StatEvents;
import com.quavizo.app.utils.NetworkUtils;
import com.quavizo.app.utils.sp.SpHelper;
import com.quavizo.app.widget.appbar.OffsetChangedListener;
import com.quavizo.app.widget.tablayout.FourTabLayout;

import java.util.ArrayList;
import java.util.List;

public class GameDetailInfoFragment extends BaseFragment<GameViewModel> {
    /**
     * 需要跳转的SDK包名
     */
    protected String SDKPackageName;
    /**
     * Read from the "gameid" argument in initView and stays 0 when there are no arguments. Every
     * presenter and panel load uses it, and so does the state event tag.
     */
    protected int gameid;


    private SwipeRefreshLayout mSwipeRefreshLayout;
    private AppBarLayout mAppBarLayout;
    private LinearLayout content;
    private LinearLayout detailInfo;
    private FourTabLayout slidingTab;
    private ViewPager viewPager;
    private View errorTitle;
    private View errorBack;


    private GameDetailViewBuilder creator;
    private GameDownloader downloader;
    private GamePresenter gamePresenter;

    /**
     * Null until the first successful load. A later failed reload leaves the previous value in
     * place.
     */
    private NewAgeGameData gameData;

    /**
     * 从SDK跳转过来
     */
    protected boolean isFromSDK;
    private View page1;
    private View page2;
    private GameDetailPanel detailPanel;
    private TextView mTvGameDetailFavorite;
    private TextView mTvGameDetailComment;
    private FrameLayout mFlDownload;
    private ProgressBar mDownloadProgress;
    private TextView mTvDownload;
    private FrameLayout mFlWriteCommentTips;

    private View mViewDownloadTip;


    /**
     * init calls this first, so the views exist before the builder, downloader and panel are
     * created. The stat report uses gameid, which initView sets before init runs. setAppBarLayout
     * and setCommentTipsView at the end rely on mAppBarLayout, mSwipeRefreshLayout and
     * mFlWriteCommentTips being found above.
     */
    private void bindView() {
        StatEvents.reportGameView(gameid);
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
        errorTitle = findViewById(R.id.error_title);
        errorBack = findViewById(R.id.error_back);
        errorBack.setOnClickListener(view -> pop());

        mTvGameDetailFavorite = findViewById(R.id.tv_game_detail_favorite);
        mFlDownload = findViewById(R.id.fl_download);

        mDownloadProgress = findViewById(R.id.download_progress);
        mTvDownload = findViewById(R.id.tv_download);


        mTvGameDetailComment = findViewById(R.id.tv_game_detail_share);

        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh runs the full fetch, so it also reloads the trade list as well as the
        // game data.
        mSwipeRefreshLayout.setOnRefreshListener(() -> fetchGameData());
        mAppBarLayout = findViewById(R.id.appBarLayout);
        detailInfo = findViewById(R.id.detail_info);

        content = findViewById(R.id.content);

        viewPager = findViewById(R.id.viewpager);

        mFlWriteCommentTips = findViewById(R.id.fl_write_comment_tips);

        ImageView ivGameDetailDownloadManager = findViewById(R.id.iv_download_manager);
        mViewDownloadTip = findViewById(R.id.view_download_tip);

        ImageView ivGameDetailShare = findViewById(R.id.iv_share);
        ivGameDetailShare.setOnClickListener(v -> {
            StatEvents.trackPage(StatEvents.GameDetailEvents.gameDetailMore);
            // The current gameData is passed along, and it is null until the first load succeeds.
            ShareHelper.share(mShareHelper, _mActivity, GameDetailInfoFragment.this, gameData);
        });

        ivGameDetailDownloadManager.setOnClickListener(v -> {
            StatEvents.trackPage(StatEvents.GameDetailEvents.gameDetailManage);
            start(new GameDownloadManagerFragment());
        });
        initActionBackBarAndTitle("");

        setAppBarLayout();

        setCommentTipsView();
    }

    /**
     * 换一批接口
     */
    private void changeGame() {
        StatEvents.trackPage(StatEvents.GameDetailEvents.gameDetailRecommend);
        // Loads a new batch of recommended games into the like-games area. Because
        // onMoreGamesClick calls changeGame again, each tap on "more" starts a fresh load with its
        // own loading indicator.
        gamePresenter.loadGameItems(gameid, new GamePresenter.GameItemsCallback() {
            @Override
            public void onStart() {
                loading();
            }

            @Override
            public void onError(String msg) {
                loadingComplete();
                ToastUtils.show(msg);
            }

            @Override
            public void onSuccess(List<MainPageData.GameItemData> gameItems) {
                loadingComplete();
                creator.fillLikeGames(gameItems, new GameDetailViewBuilder.GameClickListener() {
                    @Override
                    public void onGameClick(int gameId) {
                        // Tapping a recommended game opens a new detail screen for it with
                        // gameType 1.
                        startFragment(newInstance(gameId, 1));
                    }

                    @Override
                    public void onMoreGamesClick() {
                        changeGame();
                    }
                });
            }
        });
    }

    private void showGameInfo() {

        // With no connection, or before the first successful load, nothing is filled.
        // onStateRefresh and onUserReLogin re-run this with the cached gameData instead of
        // fetching again.
        if (!NetworkUtils.isConnected(_mActivity)) {
            return;
        }
        if (gameData != null) {
            // The header's channel callback opens the server list, which is loaded on demand in
            // showServerList.
            creator.fillHeaderWithChannels(detailInfo, gameData, () -> showServerList());
            // The first badge is always 0, since the details tab has no count. The other three
            // counts come from the loaded data.
            slidingTab.setBadgeCounts(new int[]{0, gameData.newsNum, gameData.commentCount, gameData.goodsCount});
            // Stops the spinner that a pull-to-refresh started, now that the new data is shown.
            mSwipeRefreshLayout.setRefreshing(false);
            creator.fillDetailContent(page1, gameData, new GameDetailViewBuilder.GameClickListener() {
                @Override
                public void onGameClick(int gameId) {
                    startFragment(newInstance(gameId, 1));
                }

                @Override
                public void onMoreGamesClick() {
                    changeGame();
                }
            }, () -> viewPager.setCurrentItem(2));
            creator.fillActivityArea(page2, gameData);
            detailPanel.bind(downloader, gameData, mTvGameDetailFavorite, mFlDownload, mDownloadProgress, mTvDownload, mTvGameDetailComment);
            downloader.refreshState(gameData);
            errorTitle.setVisibility(View.GONE);
            // The error title is hidden and the success state shown only after every area is
            // filled. initAppbar then turns on dragging of the app bar.
            showSuccess();
            initAppbar();
        }
    }

    /**
     * Results arrive through the callback. onSuccess stores the data first, so showGameInfo and
     * everything after it see the new gameData.
     */
    private void fetchGameData() {
        gamePresenter.loadGameData(gameid, new GamePresenter.GameDataCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String msg) {
                // A failed load shows the error state and a toast and stops the refresh spinner.
                // The previous gameData is kept.
                showError(msg);
                ToastUtils.show(msg);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(NewAgeGameData data) {
                gameData = data;
                showGameInfo();
            }
        });
        // The trade reload starts right after the game request is sent and does not wait for its
        // result. Trades therefore reload even when the game data load fails.
        detailPanel.reloadTrades(gameid);
    }

    /**
     * Order matters here. Views are bound first, then the helpers are built, and pages are
     * inflated before fetchGameData, whose success path writes into page1 and page2.
     */
    private void init() {
        bindView();
        creator = new GameDetailViewBuilder(_mActivity, this);
        downloader = new GameDownloader(_mActivity);
        detailPanel = new GameDetailPanel(_mActivity, GameDetailInfoFragment.this, mViewModel);

        content.removeAllViews();
        List<View> views = new ArrayList<>();
        // Both pages come from the same layout. showGameInfo later fills page1 with details and
        // page2 with activities.
        page1 = LayoutInflater.from(activity).inflate(R.layout.common_vz, null, false);
        views.add(page1);
        page2 = LayoutInflater.from(activity).inflate(R.layout.common_vz, null, false);
        views.add(page2);
        views.add(detailPanel.createCommentList(gameid));
        views.add(detailPanel.createTradeList(gameid));
        // Page order fixes the indexes used elsewhere: 0 details, 1 activities, 2 comments, 3
        // trades. setCurrentItem(2) opens comments, and the badge array in showGameInfo follows
        // the same order.
        ViewPagerAdapter adapter = new ViewPagerAdapter(views, new String[]{"1", "2", "3", "4"});
        viewPager.setAdapter(adapter);
        // With exactly four pages, a limit of 4 keeps every page attached whichever tab is
        // current.
        viewPager.setOffscreenPageLimit(4);
        slidingTab = new FourTabLayout();
        content.addView(slidingTab.createView(_mActivity, viewPager));

        fetchGameData();
    }

    @Override
    public void onDestroyView() {
        // The null checks cover a view destroyed before initView or init created these objects.
        super.onDestroyView();
        if (null != gamePresenter) {
            gamePresenter.release();
        }
        if (null != downloader) {
            downloader.release();
        }
    }

    /**
     * 展示区服列表
     */
    private void showServerList() {
        StatEvents.trackPage(StatEvents.GameDetailEvents.gameDetailOpen);
        // The server list is fetched each time it is requested and shown in a dialog only on
        // success. A failure shows a toast instead.
        gamePresenter.loadServerList(gameid, new GamePresenter.GameServerListCallback() {
            @Override
            public void onStart() {
                loading();
            }

            @Override
            public void onError(String msg) {
                loadingComplete();
                ToastUtils.show(msg);
            }

            @Override
            public void onSuccess(List<GameInfoVo.ServerListBean> serverList) {
                GameDialogHelper.showServerListDialog(_mActivity, serverList);
                loadingComplete();
            }
        });
    }

    /**
     * 刷新点赞
     */
    private void refreshComments() {
        // Reloads the game's comments and re-renders the comment area through the builder, passing
        // the cached gameData. A failure only ends the loading indicator and shows no message.
        gamePresenter.loadComments(gameid, new GamePresenter.GameCommentsCallback() {
            @Override
            public void onStart() {
                loading();
            }

            @Override
            public void onError(String msg) {
                loadingComplete();
            }

            @Override
            public void onSuccess(List<CommentInfoVo.DataBean> comments) {
                // The callback passed here also opens pager index 2, the comments page.
                creator.refreshComments(comments, gameData, () -> viewPager.setCurrentItem(2));
                loadingComplete();
            }
        });
    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_game_detail_new;
    }

    @Override
    protected String getStateEventTag() {
        // The game id as text, so id 42 gives the tag "42".
        return String.valueOf(gameid);
    }

    @Override
    protected void onStateRefresh() {
        // Redraws from the cached gameData instead of fetching again, then refreshes the download
        // state.
        super.onStateRefresh();
        showGameInfo();
        downloader.refreshState(gameData);
    }

    @Override
    public Object getStateEventKey() {
        return EventKeys.GAME_DETAIL;
    }


    @Override
    public void initView(Bundle state) {
        // Without arguments, gameid stays 0, isFromSDK stays false and SDKPackageName stays null.
        if (getArguments() != null) {
            gameid = getArguments().getInt("gameid");
            isFromSDK = getArguments().getBoolean("isFromSDK", false);
            SDKPackageName = getArguments().getString("SDKPackageName");
        }
        // Created before init, because init ends in fetchGameData, which uses the presenter.
        gamePresenter = new GamePresenter();
        super.initView(state);
        init();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes the download state only when the fragment becomes visible, not when it is
        // hidden.
        if (!hidden) {
            downloader.refreshState(gameData);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The download state is refreshed whenever the page becomes visible again, because
        // downloads can change while it is hidden. gameData is still null until the first load
        // succeeds.
        downloader.refreshState(gameData);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases all player videos and clears the user-action hook whenever the screen stops, so
        // playback does not continue off screen.
        Jzvd.releaseAllVideos();
        Jzvd.setJzUserAction(null);
    }

    @Override
    protected void onUserReLogin() {
        super.onUserReLogin();
        showGameInfo();
        downloader.refreshState(gameData);
    }

    /**
     * 允许拖动AppBarLayout
     */
    public void initAppbar() {
        // The cast assumes the app bar sits in a CoordinatorLayout. The behavior can be null, and
        // then nothing is changed.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
        if (behavior != null) {
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    // Always allowing the drag lets the user drag the app bar directly, even when
                    // the content below cannot scroll.
                    return true;
                }
            });
        }
    }

    /**
     * 游戏评论，点赞接口
     *
     * @param commentId 评论id
     */
    public void setCommentLike(int commentId) {
        // Does nothing without a view model. Null response data is ignored, and a non-OK state
        // shows the server message.
        if (mViewModel != null) {
            mViewModel.likeComment(commentId, new RequestCallback() {
                @Override
                public void onSuccess(BaseVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            // On success, the panel marks the comment with a like value of 1
                            // before the full comment reload runs.
                            detailPanel.updateCommentLike(commentId, 1);
                            refreshComments();
                        } else {
                            ToastUtils.show(data.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * 回复楼层
     *
     * @param content 回复内容
     */
    public void setCommentReply(Dialog dialog, View responseTV, String content, String quote,
                                int reply_id) {
        if (mViewModel != null) {
            mViewModel.replyComment(reply_id, content, quote, new RequestCallback() {
                @Override
                public void onStart() {
                    super.onStart();
                    // The send view stays disabled from start to finish of the request, so the
                    // reply cannot be sent twice while one is pending. onFinish turns it back on
                    // whatever the outcome.
                    responseTV.setEnabled(false);
                    loading();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    responseTV.setEnabled(true);
                    loadingComplete();
                }

                @Override
                public void onSuccess(BaseVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            // The dialog may be null or already closed. It is dismissed only if it
                            // is still showing.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            ToastUtils.showSuccess("回复成功");
                            refreshComments();
                            // The reply is added to the panel's list directly, in addition to the
                            // comment reload started just above.
                            detailPanel.addReply(content, reply_id);
                        } else {
                            ToastUtils.show(data.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * 折叠状态下显示游戏标题
     */
    private void setCollapsedTitleView() {
        // The placeholder name covers a collapse before the first load has set gameData.
        if (gameData != null) {
            setTitle(gameData.gameName);
        } else {
            setTitle("游戏名称");
        }
    }

    /**
     * 设置AppBar监听
     */
    private void setAppBarLayout() {
        mAppBarLayout.addOnOffsetChangedListener(new OffsetChangedListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, OffsetState state) {
                // The game name appears only when the bar is fully collapsed and is cleared when
                // it returns to idle. Other states leave the title unchanged.
                switch (state) {
                    case COLLAPSED:
                        setCollapsedTitleView();
                        break;
                    case IDLE:
                        setTitle("");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh works only while the app bar is fully expanded (offset 0). Any
                // negative offset, for example -120 when partly collapsed, disables it so
                // scrolling does not start a refresh.
                if (verticalOffset >= 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
                super.onOffsetChanged(appBarLayout, verticalOffset);
            }
        });
    }

    @Override
    public void onEvent(EventMessage message) {
        super.onEvent(message);
        // Codes 20020 and 20021 show and hide the download tip view. Code 20030 is checked
        // separately and refreshes the download state from the cached gameData.
        if (message.getType() == 20020) {
            if (mViewDownloadTip != null) {
                mViewDownloadTip.setVisibility(View.VISIBLE);
            }
        } else if (message.getType() == 20021) {
            if (mViewDownloadTip != null) {
                mViewDownloadTip.setVisibility(View.GONE);
            }
        }
        if (message.getType() == 20030) {
            downloader.refreshState(gameData);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Cancelled child screens trigger no reload. Each request code reloads only its own list.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1092:
                    detailPanel.reloadComments(gameid);
                    break;
                case 1382:
                    detailPanel.reloadTrades(gameid);
                    break;
            }
        }
    }

    private void setCommentTipsView() {
        // The flag defaults to false, so the tip shows on first visit. One tap stores true under
        // the same key, which hides it now and on every later visit.
        SpHelper spHelper = new SpHelper("SP_COMMON_NAME");
        boolean isShowWriteCommentTips = spHelper.getBoolean("SP_GAME_DETAIL_WRITE_COMMENT_TIPS", false);

        mFlWriteCommentTips.setVisibility(isShowWriteCommentTips ? View.GONE : View.VISIBLE);

        mFlWriteCommentTips.setOnClickListener(v -> {
            spHelper.putBoolean("SP_GAME_DETAIL_WRITE_COMMENT_TIPS", true);
            mFlWriteCommentTips.setVisibility(View.GONE);
        });
    }

    /**
     * Defaults to isFromSDK false and passes on the empty package name.
     */
    public static GameDetailInfoFragment newInstance(int gameid, int gameType) {
        return newInstance(gameid, gameType, false);
    }

    public static GameDetailInfoFragment newInstance(int gameid, int gameType, boolean isFromSDK) {
        // Passes an empty string, not null, as the package name. A fragment created without
        // arguments ends up with null instead.
        return newInstance(gameid, gameType, isFromSDK, "");
    }

    public static GameDetailInfoFragment newInstance(int gameid, int gameType, boolean isFromSDK,
                                                     String SDKPackageName) {
        // game_type goes into the bundle alongside the values that initView reads back.
        GameDetailInfoFragment fragment = new GameDetailInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("gameid", gameid);
        bundle.putInt("game_type", gameType);
        bundle.putBoolean("isFromSDK", isFromSDK);
        bundle.putString("SDKPackageName", SDKPackageName);
        fragment.setArguments(bundle);
        return fragment;
    }
}
