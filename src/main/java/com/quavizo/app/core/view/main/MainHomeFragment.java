/*
 * Loads the menu, adds one text entry per item and opens the first. open either loads one of four
 * page types in place or hands the type to JumpHelper. load rebuilds the chosen page into
 * pageLayout through MainPageBuilder. For the index and new_game types it also fills moreLayout,
 * and the load-more button then fetches further pages through loadNextPage. One MainPageLoader
 * serves every request. It is disposed before each page load and when the view is destroyed.
 */
package com.quavizo.app.core.view.main;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mvvm.base.AbsViewModel;
import com.quavizo.app.base.BaseActivity;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.JumpHelper;
import com.quavizo.app.core.data.model.jump.AppBaseJumpInfoBean;
import com.quavizo.app.core.toast.ToastUtils;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.game.GameDetailInfoFragment;
import com.quavizo.app.core.view.main.newtype.gameitem.GameItemViews;
import com.quavizo.app.core.view.main.newtype.pagebuilder.MainPageBuilder;
import com.quavizo.app.core.vm.main.data.BtGamePage;
import com.quavizo.app.core.vm.main.data.ExtraGame;
import com.quavizo.app.core.vm.main.data.MainMenu;
import com.quavizo.app.core.vm.main.data.MainPageData;
import com.quavizo.app.core.vm.main.data.MainPageMoreData;
import com.quavizo.app.core.vm.main.data.NewGameData;
import com.quavizo.app.core.vm.main.loader.MainPageLoader;
import com.quavizo.app.glide.GlideImageLoader;
import com.whjy.yunyouxi.R;

import java.util.List;

/**
 * The home tab: the menu (cached first) and the page of the chosen entry; the home index and the
 * new-game page end in their more list, a page at a time.
 */
public class MainHomeFragment extends BaseFragment<AbsViewModel> {
    private final MainPageLoader loader = new MainPageLoader();
    private MainPageBuilder builder;
    private LinearLayout pageLayout;
    private LinearLayout moreLayout;
    private TextView loadMore;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The menu entry whose page is shown. open sets it before calling load, which reads its
     * page_type and container_id.
     */
    private MainMenu current;
    /**
     * The last more-list page shown. load resets it to 1. loadNextPage requests page + 1, and the
     * increment happens only on success, so after a failure the next tap asks for the same page
     * again.
     */
    private int page;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_main;
    }

    @Override
    public int getContentResId() {
        return R.id.home_root;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        builder = new MainPageBuilder((BaseActivity) activity);
        pageLayout = findViewById(R.id.page_layout);
        moreLayout = findViewById(R.id.more_layout);
        loadMore = findViewById(R.id.load_more);
        refreshLayout = findViewById(R.id.refresh_layout);
        // Pull-to-refresh reloads the current entry with refresh set. Only the bt and container
        // types use a different loader call for it.
        refreshLayout.setOnRefreshListener(() -> load(true));
        loadMore.setOnClickListener(v -> loadNextPage());
        onStateRefresh();
    }

    @Override
    protected void onStateRefresh() {
        loader.loadMainMenu(new MainPageLoader.MainMenuCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<MainMenu> menuList) {
                LinearLayout menuLayout = findViewById(R.id.menu_layout);
                // Entries are rebuilt from scratch, so calling onStateRefresh again does not
                // duplicate them.
                menuLayout.removeAllViews();
                for (MainMenu menu : menuList) {
                    TextView entry = new TextView(activity);
                    // Raw pixel padding, 24 on every side.
                    entry.setPadding(24, 24, 24, 24);
                    entry.setText(menu.title);
                    entry.setOnClickListener(v -> open(menu));
                    menuLayout.addView(entry);
                }
                showSuccess();
                // The first entry is the page shown when the menu arrives.
                open(menuList.get(0));
            }

            @Override
            public void onError(String msg) {
                showError(msg);
            }
        });
    }

    private void open(MainMenu menu) {
        // Four types are drawn inside this fragment. Any other page_type goes to JumpHelper as a
        // jump with empty params, and current keeps pointing at the page already shown.
        switch (menu.page_type) {
            case "index":
            case "new_game":
            case "bt":
            case "container":
                current = menu;
                load(false);
                break;
            default:
                new JumpHelper(activity).jump(new AppBaseJumpInfoBean(menu.page_type, new AppBaseJumpInfoBean.ParamBean()));
        }
    }

    private void load(boolean refresh) {
        // Runs before any new request, for every type.
        loader.dispose();
        // The more list and its button are cleared for every type, but only index and new_game
        // refill them through showMore. The bt and container pages therefore never show load-more.
        moreLayout.removeAllViews();
        loadMore.setVisibility(View.GONE);
        page = 1;
        switch (current.page_type) {
            case "index":
                loader.loadMainPage(new MainPageLoader.MainPageCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(MainPageData mainPageData, List<MainPageMoreData> moreDataList) {
                        // The page body and its first more-list page arrive in the same callback.
                        builder.populateMainPage(pageLayout, mainPageData);
                        showMore(moreDataList);
                    }

                    @Override
                    public void onError(String msg) {
                        onLoadError(msg);
                    }
                });
                break;
            case "new_game":
                loader.loadNewGame(new MainPageLoader.NewGameCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(NewGameData newGameData, List<MainPageMoreData> moreDataList) {
                        builder.populateNewGamePage(pageLayout, newGameData);
                        showMore(moreDataList);
                    }

                    @Override
                    public void onError(String msg) {
                        onLoadError(msg);
                    }
                });
                break;
            case "bt":
                // bt and container do not go through showMore, so they stop the refresh spinner
                // themselves.
                MainPageLoader.BtGamePageCallback btCallback = new MainPageLoader.BtGamePageCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(BtGamePage btGamePage) {
                        builder.populateBtGamePage(pageLayout, btGamePage);
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(String msg) {
                        onLoadError(msg);
                    }
                };
                // A pull-to-refresh calls refreshBtGamePage; a menu tap calls loadBtGamePage.
                if (refresh) {
                    loader.refreshBtGamePage(btCallback);
                } else {
                    loader.loadBtGamePage(btCallback);
                }
                break;
            case "container":
                MainPageLoader.ExtraGameCallback extraCallback = new MainPageLoader.ExtraGameCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(ExtraGame extraGame) {
                        builder.populateExtraGame(pageLayout, extraGame);
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(String msg) {
                        onLoadError(msg);
                    }
                };
                if (refresh) {
                    // The entry's container_id chooses which container to fetch, both on refresh
                    // and on first load.
                    loader.refreshExtraGame(current.container_id, extraCallback);
                } else {
                    loader.loadExtraGame(current.container_id, extraCallback);
                }
                break;
        }
    }

    /**
     * A failed page load stops the spinner and shows a toast. It does not switch to the error
     * state, so whatever was shown stays.
     */
    private void onLoadError(String msg) {
        refreshLayout.setRefreshing(false);
        ToastUtils.show(msg);
    }

    /** The next page of the more list: the new-game page's with xinyou=1, the home index's without. */
    private void loadNextPage() {
        MainPageLoader.MoreDataCallback callback = new MainPageLoader.MoreDataCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<MainPageMoreData> moreDataList) {
                // The only place page grows, and only after a successful fetch.
                page++;
                showMore(moreDataList);
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(msg);
            }
        };
        // Both calls receive page + 1. After a page load, page is 1, so the button asks for page
        // 2, and page becomes 2 only once that page arrives.
        if ("new_game".equals(current.page_type)) {
            loader.refreshMoreData(page + 1, callback);
        } else {
            loader.loadMoreData(page + 1, callback);
        }
    }

    /**
     * Appends rows and never clears. Only load empties moreLayout, so later pages stack below
     * earlier ones.
     */
    private void showMore(List<MainPageMoreData> list) {
        // Also stops a pull-to-refresh spinner when this is reached from a page load.
        refreshLayout.setRefreshing(false);
        GameItemViews gameItemViews = new GameItemViews();
        for (MainPageMoreData data : list) {
            // Inflated against moreLayout with attach false, so the row gets matching layout
            // params. The addView at the end of the loop attaches it.
            View row = LayoutInflater.from(activity).inflate(R.layout.item_new_main_game_common, moreLayout, false);
            GlideImageLoader.loadImage(activity, data.gameicon, row.findViewById(R.id.game_icon));
            ((TextView) row.findViewById(R.id.game_name)).setText(data.gamename);
            ((TextView) row.findViewById(R.id.game_type)).setText(data.genre_str + " • ");
            ((TextView) row.findViewById(R.id.game_sever)).setText(data.getTime());
            ((TextView) row.findViewById(R.id.game_desc)).setText(data.game_summary);
            // This list never shows the row's action button.
            row.findViewById(R.id.btn_action).setVisibility(View.GONE);
            // GameItemViews fills the two big-tag flows and the tag flow from the row's data.
            gameItemViews.bindMoreLabels(row.findViewById(R.id.big_tag_flow), row.findViewById(R.id.big_tag_flow2),
                    row.findViewById(R.id.tag_flow), data);
            // A tap opens GameDetailInfoFragment for this game inside FragmentHolderActivity.
            row.setOnClickListener(v -> FragmentHolderActivity.startFragmentInActivity(activity,
                    GameDetailInfoFragment.newInstance(data.gameid, data.game_type)));
            moreLayout.addView(row);
        }
        // An empty page hides the button, which is how the list ends. Any non-empty page keeps it
        // visible.
        loadMore.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        // Disposed before the base class tears down the view.
        loader.dispose();
        super.onDestroyView();
    }
}
