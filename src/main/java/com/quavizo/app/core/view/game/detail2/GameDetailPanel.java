/*
 * Drives a game detail screen: its paged comment and trade lists, its favorite and write-comment
 * buttons, and its download button. createCommentList and createTradeList build the lists and
 * adapters. bind stores the game and views, wires the buttons and loads comment page 1, while
 * reloadTrades loads trade page 1. Each list's page counter is shared by its load-more listener
 * and its result handler, which sets it to -1 after a short or empty page so later load-more calls
 * return early. The list creators must run before results arrive, because the result handlers use
 * the adapters and lists without null checks.
 */
package com.quavizo.app.core.view.game.detail2;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import common.debug.log.DebugLog;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.whjy.yunyouxi.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.base.MultiTypeAdapter;
import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.core.data.model.community.CommunityInfoVo;
import com.quavizo.app.core.data.model.community.comment.CommentInfoVo;
import com.quavizo.app.core.data.model.community.comment.CommentListVo;
import com.quavizo.app.core.data.model.game.NewAgeGameData;
import com.quavizo.app.core.data.model.nodata.EmptyDataVo;
import com.quavizo.app.core.data.model.nodata.NoMoreDataVo;
import com.quavizo.app.core.data.model.transaction.TradeGoodInfoListVo;
import com.quavizo.app.core.data.model.transaction.TradeGoodInfoVo;
import com.quavizo.app.core.callback.RequestCallback;
import com.quavizo.app.core.util.ScreenUtils;
import com.quavizo.app.core.toast.ToastUtils;
import com.quavizo.app.core.view.browser.BrowserActivity;
import com.quavizo.app.core.view.community.comment.WriteCommentsFragment;
import com.quavizo.app.core.view.community.comment.holder.CommentItemBinder;
import com.quavizo.app.core.view.game.holder.GameItemBinder;
import com.quavizo.app.core.view.main.holder.NoMoreItemBinder;
import com.quavizo.app.core.view.transaction.TransactionGoodDetailFragment;
import com.quavizo.app.core.view.transaction.holder.TradeItemBinder;
import com.quavizo.app.core.view.user.welfare.holder.EmptyItemBinder;
import com.quavizo.app.core.vm.game.GameViewModel;
import com.quavizo.app.account.UserManager;
import com.quavizo.app.stats.StatEvents;
import com.quavizo.app.utils.res.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class GameDetailPanel {

    private Activity activity;
    private BaseFragment fragment;

    /**
     * Screen density from ScreenUtils, used to scale the fixed sizes below, such as the 39 corner
     * radius and the 24 placeholder padding.
     */
    private float density;
    private GameViewModel viewModel;
    private GameDownloader downloader;

    /**
     * Mirrors what the favorite button currently shows, and decides on click whether to cancel or
     * add; only updateFavoriteView writes it.
     */
    private boolean favorited = false;

    private NewAgeGameData gameData;

    private ProgressBar downloadProgress;
    private FrameLayout downloadLayout;
    private TextView downloadText;
    private TextView favoriteButton;
    private TextView commentButton;

    private XRecyclerView tradeList;
    private XRecyclerView commentList;

    private MultiTypeAdapter tradeAdapter;
    private MultiTypeAdapter commentAdapter;

    /**
     * One-based page counters; -1 means the last page has arrived and load-more is ignored until a
     * reload sets them back to 1.
     */
    private int tradePage = 1;
    /**
     * Shared by both lists as the request size and as the threshold: a page with fewer rows than
     * this is treated as the last.
     */
    private int pageSize = 12;
    private int commentPage = 1;

    public GameDetailPanel(Activity activity, BaseFragment fragment, GameViewModel viewModel) {
        this.fragment = fragment;
        this.viewModel = viewModel;
        this.activity = activity;
        this.density = ScreenUtils.getDensity(activity);
    }


    /**
     * Requests comment page commentPage, or does nothing if viewModel is null. On page 1 it turns
     * load-more back on, because an earlier end of data may have turned it off.
     * handleCommentResult reads commentPage when the response arrives, not when the request was
     * made.
     */
    private void loadComments(int gameid) {
        if (viewModel != null) {
            if (commentPage == 1) {
                if (commentList != null) {
                    commentList.setNoMore(false);
                }
            }
            // onFinish stops the list's load-more indicator; onSuccess passes the response on to
            // the result handler.
            viewModel.getCommentList(gameid, commentPage, pageSize, new RequestCallback<CommentListVo>() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    if (commentList != null) {
                        commentList.loadMoreComplete();
                    }
                }

                @Override
                public void onSuccess(CommentListVo data) {
                    handleCommentResult(data);
                }
            });
        }
    }

    /**
     * Trade counterpart of loadComments: it re-enables load-more on page 1 and passes the response
     * to handleTradeResult, which reads tradePage when the response arrives.
     */
    private void loadTrades(int gameid) {
        if (viewModel != null) {
            if (tradePage == 1) {
                if (tradeList != null) {
                    tradeList.setNoMore(false);
                }
            }
            viewModel.getTradeList(gameid, tradePage, pageSize, new RequestCallback<TradeGoodInfoListVo>() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    if (tradeList != null) {
                        tradeList.loadMoreComplete();
                    }
                }

                @Override
                public void onSuccess(TradeGoodInfoListVo data) {
                    handleTradeResult(data);
                }
            });
        }
    }

    /**
     * On a successful response it shows the button as not favorited, sets isLike to 0 and shows a
     * toast. A failed state shows the server message, and a null response changes nothing.
     */
    public void cancelFavorite(int gameid) {
        if (viewModel != null) {
            viewModel.cancelFavorite(gameid, new RequestCallback() {
                @Override
                public void onSuccess(BaseVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            updateFavoriteView(false);
                            if (gameData != null) {
                                gameData.isLike = 0;
                            }
                            ToastUtils.showSuccess(ResUtils.getString(R.string.string_game_cancel_favorite_success));
                        } else {
                            ToastUtils.showError(data.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the comment list with four row types: the game row, the empty placeholder, comment
     * rows and the no-more row. The fragment is stored on the adapter under tag_fragment, and
     * gameid is captured for later load-more requests.
     */
    public View createCommentList(int gameid) {
        commentList = new XRecyclerView(activity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        commentList.setLayoutParams(layoutParams);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        commentList.setLayoutManager(layoutManager);

        MultiTypeAdapter.Builder builder = new MultiTypeAdapter.Builder<>();
        builder.register(NewAgeGameData.class, new GameItemBinder(activity));
        builder.register(EmptyDataVo.class, new EmptyItemBinder(activity));
        builder.register(CommentInfoVo.DataBean.class, new CommentItemBinder(activity));
        builder.register(NoMoreDataVo.class, new NoMoreItemBinder(activity));
        commentAdapter = builder.build();
        commentAdapter.setTag(R.id.tag_fragment, fragment);
        commentList.setAdapter(commentAdapter);

        // Pull-to-refresh is off, so onRefresh below only resets the page and does not load
        // anything.
        commentList.setPullRefreshEnabled(false);
        commentList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // A negative page means the end was reached; without this return, -1 would become
                // 0 and page 0 would be requested.
                if (commentPage < 0) {
                    return;
                }
                commentPage++;
                loadComments(gameid);
            }

            @Override
            public void onRefresh() {
                commentPage = 1;
            }
        });
        return commentList;
    }


    /**
     * Same structure as createCommentList, but without a game row. Item clicks on trade rows open
     * their detail page.
     */
    public View createTradeList(final int gameid) {
        tradeList = new XRecyclerView(activity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tradeList.setLayoutParams(layoutParams);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        tradeList.setLayoutManager(layoutManager);

        MultiTypeAdapter.Builder builder = new MultiTypeAdapter.Builder<>();
        builder.register(TradeGoodInfoVo.class, new TradeItemBinder(activity));
        builder.register(NoMoreDataVo.class, new NoMoreItemBinder(activity));
        builder.register(EmptyDataVo.class, new EmptyItemBinder(activity));

        tradeAdapter = builder.build();
        tradeAdapter.setTag(R.id.tag_fragment, fragment);
        tradeList.setAdapter(tradeAdapter);

        tradeList.setPullRefreshEnabled(false);
        tradeList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                tradePage = 1;

            }

            @Override
            public void onLoadMore() {
                if (tradePage < 0) {
                    return;
                }
                tradePage++;
                loadTrades(gameid);
            }
        });

        // Only trade rows react: the gid, gameid and goods picture are passed to
        // TransactionGoodDetailFragment via fragment.start. Placeholder and no-more rows are
        // ignored.
        tradeAdapter.setOnItemClickListener((view, position, item) -> {
            if (item instanceof TradeGoodInfoVo) {
                TradeGoodInfoVo goodInfoVo = (TradeGoodInfoVo) item;
                fragment.start(TransactionGoodDetailFragment.newInstance(goodInfoVo.getGid(), goodInfoVo.getGameid(), goodInfoVo.getGoods_pic()));
            }
        });
        return tradeList;
    }

    /**
     * Resetting to page 1 makes handleTradeResult clear the list before adding the new rows.
     */
    public void reloadTrades(int gameid) {
        tradePage = 1;
        loadTrades(gameid);
    }

    /**
     * A null gameData returns at once and leaves any earlier binding in place. The views and game
     * are stored first, because updateDownloadViews and bindListeners read these fields; then
     * comment page 1 is loaded.
     */
    public void bind(GameDownloader downloader, NewAgeGameData gameData, TextView favoriteButton, FrameLayout downloadLayout, ProgressBar downloadProgress, TextView downloadText, TextView commentButton) {
        if (gameData == null) {
            return;
        }
        this.downloadProgress = downloadProgress;
        this.downloadLayout = downloadLayout;
        this.downloadText = downloadText;
        this.favoriteButton = favoriteButton;
        this.commentButton = commentButton;

        this.gameData = gameData;
        this.downloader = downloader;

        updateDownloadViews();

        bindListeners();

        reloadComments(gameData.gameid);
    }

    /**
     * Needs non-null favoriteButton and commentButton, which are dereferenced directly.
     */
    private void bindListeners() {

        favoriteButton.setOnClickListener(v -> {
            StatEvents.trackPage(StatEvents.GameDetailEvents.gameDetailLike);
            // checkLogin returning false stops the click, so no favorite request is sent.
            if (!fragment.checkLogin()) {
                return;
            }
            if (gameData != null) {
                if (favorited) {
                    cancelFavorite(gameData.gameid);
                } else {
                    addFavorite(true, gameData.gameid, 1);
                }
            }
        });

        // The starting state comes from isLike: only the value 1 shows as favorited, and any other
        // value shows as not favorited.
        updateFavoriteView(gameData.isLike == 1);

        commentButton.setOnClickListener(v -> {
            StatEvents.trackPage(StatEvents.GameDetailEvents.gameDetailReview);
            if (!fragment.checkLogin()) {
                return;
            }

            if (gameData != null) {
                // Opens WriteCommentsFragment for a result, passing the game id as a string and
                // the game name, with request code 1092.
                fragment.startForResult(WriteCommentsFragment.newInstance(String.valueOf(gameData.gameid), gameData.gameName), 1092);
            }
        });
    }

    /**
     * Resetting to page 1 makes handleCommentResult clear the list and put the game row back on
     * top.
     */
    public void reloadComments(int gameid) {
        commentPage = 1;
        loadComments(gameid);
    }

    /**
     * Runs on the UI thread and only with a commentAdapter and a logged-in user. It finds the
     * comment whose cid matches and sets me_like to action. like_count goes up by one for action 1
     * and down by one for any other value: with 7 likes, action 1 gives 8 and action 0 gives 6.
     */
    public void updateCommentLike(int commentId, int action) {
        activity.runOnUiThread(() -> {
            if (commentAdapter != null && UserManager.getInstance().isLoggedIn()) {
                try {
                    List items = commentAdapter.getItems();
                    int position = 0;
                    for (Object item : items) {
                        if (item instanceof CommentInfoVo.DataBean) {
                            CommentInfoVo.DataBean bean = (CommentInfoVo.DataBean) item;
                            // Counts only comment rows, starting at 1. Page 1 puts the game row at
                            // adapter index 0, so the first comment's count of 1 matches its
                            // adapter index.
                            position = position + 1;
                            if (bean.getCid() == commentId) {
                                bean.setMe_like(action);
                                bean.setLike_count(bean.getLike_count() + (action == 1 ? 1 : -1));
                                commentAdapter.notifyItemChanged(position);
                                commentAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Needs non-null downloader and gameData. The progress bar and text are handed to the
     * downloader, then the background, click handlers and label are set up.
     */
    private void updateDownloadViews() {
        downloader.bindViews(downloadProgress, downloadText);

        if (downloadLayout != null) {
            GradientDrawable bg = new GradientDrawable();
            // The radius is scaled to pixels: at density 3, 39 becomes 117.
            bg.setCornerRadius(39 * density);
            bg.setColor(ContextCompat.getColor(activity, R.color.color_ff8f19));
            downloadLayout.setBackground(bg);
        }

        // Both the layout and the progress bar get the same handler, so tapping either starts the
        // action. Neither is wired unless both exist.
        if (downloadLayout != null && downloadProgress != null) {
            downloadLayout.setOnClickListener(v -> onDownloadClick());
            downloadProgress.setOnClickListener(v -> onDownloadClick());
        }

        if (downloadText != null) {
            // Game type 3 gets the play label and the others get the download label, matching the
            // branch in onDownloadClick.
            if (gameData.gameType == 3) {
                downloadText.setText("开始玩");
            } else {
                downloadText.setText("立即下载");
            }
        }

    }

    /**
     * Page 1 replaces the list and later pages append. A non-empty page shorter than pageSize ends
     * paging: with pageSize 12, a page of 5 trades sets tradePage to -1 and turns off load-more,
     * and on a later page it also appends a no-more row.
     * An empty page 1 shows the empty placeholder, and an empty later page appends a no-more row.
     */
    private void handleTradeResult(TradeGoodInfoListVo data) {
        // A null response is ignored, and a failed state only shows the server message, leaving
        // rows and tradePage as they were.
        if (data != null) {
            if (data.isStateOK()) {
                if (data.getData() != null && !data.getData().isEmpty()) {
                    if (tradePage == 1) {
                        tradeAdapter.clear();
                    }
                    tradeAdapter.addItems(data.getData());
                    if (data.getData().size() < pageSize) {
                        tradeList.setNoMore(true);
                        if (tradePage > 1) {
                            tradeAdapter.addItem(new NoMoreDataVo());
                        }
                        tradePage = -1;
                    }
                } else {
                    if (tradePage == 1) {
                        tradeAdapter.clear();
                        EmptyDataVo noDataVo = new EmptyDataVo(R.mipmap.img_empty_data_2).setLayout(2).setPaddingTop((int) (24 * density));
                        tradeAdapter.addItem(noDataVo);
                    } else {
                        tradeAdapter.addItem(new NoMoreDataVo());
                    }
                    tradePage = -1;
                    tradeList.setNoMore(true);
                }
                // Every successful response refreshes the whole list, whether rows were replaced,
                // appended or a placeholder was added.
                tradeAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.showError(data.getMsg());
            }
        }
    }

    /**
     * Works like handleTradeResult, but page 1 always starts with the game row, even when there
     * are no comments. For example, page 1 with 12 comments gives 13 rows and paging continues. A
     * page 2 with 3 comments appends those 3 plus a no-more row and sets commentPage to -1.
     */
    private void handleCommentResult(CommentListVo data) {
        if (data != null) {
            if (data.isStateOK()) {
                if (data.getData() != null && !data.getData().isEmpty()) {
                    if (commentPage == 1) {
                        commentAdapter.clear();
                    }

                    // The game row is added right after the clear on page 1 only, so it stays the
                    // first row and later pages append below it.
                    if (commentPage == 1) {
                        commentAdapter.addItem(gameData);
                    }
                    commentAdapter.addItems(data.getData());
                    if (data.getData().size() < pageSize) {
                        commentList.setNoMore(true);
                        if (commentPage > 1) {
                            commentAdapter.addItem(new NoMoreDataVo());
                        }
                        commentPage = -1;
                    }
                } else {
                    // With no comments on page 1, the game row stays on top with the empty
                    // placeholder under it.
                    if (commentPage == 1) {
                        commentAdapter.clear();
                        commentAdapter.addItem(gameData);

                        EmptyDataVo noDataVo = new EmptyDataVo(R.mipmap.img_empty_data_2).setLayout(2).setPaddingTop((int) (24 * density));
                        commentAdapter.addItem(noDataVo);
                    } else {
                        commentAdapter.addItem(new NoMoreDataVo());
                    }
                    commentPage = -1;
                    commentList.setNoMore(true);
                }
                commentAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.showError(data.getMsg());
            }
        }
    }

    /**
     * Runs on the UI thread for a logged-in user. It builds a reply from the current user's uid,
     * nickname and icon, attaches it to the comment whose cid matches, and adds one to that
     * comment's reply_count. The change is local to the adapter and shown at once.
     */
    public void addReply(String content, int commentId) {
        activity.runOnUiThread(() -> {
            if (commentAdapter != null && UserManager.getInstance().isLoggedIn()) {
                int uid = UserManager.getInstance().getUserInfo().getUid();
                String nick_name = UserManager.getInstance().getUserInfo().getUser_nickname();
                String icon = UserManager.getInstance().getUserInfo().getUser_icon();
                try {
                    List items = commentAdapter.getItems();
                    int position = 0;
                    for (Object item : items) {
                        if (item instanceof CommentInfoVo.DataBean) {
                            CommentInfoVo.DataBean bean = (CommentInfoVo.DataBean) item;
                            position = position + 1;
                            if (bean.getCid() == commentId) {
                                CommentInfoVo.ReplyInfoVo replyInfoVo = new CommentInfoVo.ReplyInfoVo();
                                replyInfoVo.setCid(commentId);
                                replyInfoVo.setContent(content);
                                replyInfoVo.setUid(uid);
                                CommunityInfoVo communityInfoVo = new CommunityInfoVo();
                                communityInfoVo.setUser_id(uid);
                                communityInfoVo.setUser_nickname(nick_name);
                                communityInfoVo.setUser_icon(icon);
                                replyInfoVo.setCommunity_info(communityInfoVo);
                                bean.setReply_count(bean.getReply_count() + 1);
                                // A comment with no reply list gets a new one-element list;
                                // otherwise the reply goes in at index 0, so it shows as the
                                // newest.
                                if (bean.getReply_list() == null) {
                                    List<CommentInfoVo.ReplyInfoVo> list = new ArrayList<>();
                                    list.add(replyInfoVo);
                                    bean.setReply_list(list);
                                } else {
                                    bean.getReply_list().add(0, replyInfoVo);
                                }
                                // The position uses the same one-based count of comment rows as
                                // updateCommentLike, which lines up with the adapter because the
                                // game row is at index 0.
                                commentAdapter.notifyItemChanged(position);
                                commentAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Does nothing when no button is bound, and in that case the favorited field is left unchanged
     * too.
     */
    private void updateFavoriteView(boolean favorited) {
        if (favoriteButton != null) {
            this.favorited = favorited;
            int resId = favorited ? R.mipmap.ic_game_favorite_2 : R.mipmap.ic_game_favorite_1;
            // The icon goes in the top compound drawable slot, and the label switches between the
            // favorited and plain text.
            favoriteButton.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(resId), null, null);
            favoriteButton.setText(this.favorited ? "已收藏" : "收藏");
        }
    }

    /**
     * fromType is passed to the view model unchanged: the favorite button sends 1 and the
     * automatic favorite after a download click sends 2. With alert false, both the success and
     * error toasts are skipped, while the button and isLike are still updated on success.
     */
    public void addFavorite(boolean alert, int gameid, int fromType) {
        if (viewModel != null) {
            viewModel.addFavorite(gameid, fromType, new RequestCallback() {
                @Override
                public void onSuccess(BaseVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            updateFavoriteView(true);
                            if (gameData != null) {
                                gameData.isLike = 1;
                            }
                            if (alert) {
                                ToastUtils.showSuccess(ResUtils.getString(R.string.string_game_favorite_success));
                            }
                        } else {
                            if (alert) {
                                ToastUtils.showError(data.getMsg());
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Type 3 games open downloadUrl in BrowserActivity with the game name and id; other games
     * start downloader.startDownload. After either one, a logged-in user who has not favorited the
     * game gets a silent favorite.
     */
    private void onDownloadClick() {

        StatEvents.reportDownloadPage(gameData.gameName);

        if (gameData == null) {
            return;
        }
        DebugLog.log("游戏下载地址为：" + gameData.downloadUrl);

        if (gameData.gameType == 3) {
            BrowserActivity.start(activity, gameData.downloadUrl, true, gameData.gameName, String.valueOf(gameData.gameid));
        } else {
            downloader.startDownload(gameData);
        }
        // 已登录且未收藏时自动收藏
        if (UserManager.getInstance().isLoggedIn()) {
            // Only isLike 0 triggers this. A successful add sets isLike to 1, so later download
            // clicks send no more favorite requests.
            if (gameData.isLike == 0) {
                addFavorite(false, gameData.gameid, 2);
            }
        }
    }
}
