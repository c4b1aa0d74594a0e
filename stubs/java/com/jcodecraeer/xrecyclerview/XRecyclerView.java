// Stand-in for XRecyclerView (not served): a RecyclerView that asks its listener for more when the
// last row shows, until loadMoreComplete() marks that load done or setNoMore(true) ends the list.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class XRecyclerView extends RecyclerView {
    private LoadingListener listener;
    private boolean loading;
    private boolean noMore;

    public XRecyclerView(Context context) {
        super(context);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                LayoutManager manager = getLayoutManager();
                // Only a LinearLayoutManager (GridLayoutManager included) triggers load-more here;
                // XRecyclerView also handles StaggeredGridLayoutManager.
                if (listener == null || loading || noMore || dy <= 0 || !(manager instanceof LinearLayoutManager)) {
                    return;
                }
                if (((LinearLayoutManager) manager).findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
                    loading = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    /** This stand-in has no pull-to-refresh gesture. */
    public void setPullRefreshEnabled(boolean enabled) {
    }

    public void setNoMore(boolean noMore) {
        loading = false;
        this.noMore = noMore;
    }

    /** Load-more done. */
    public void loadMoreComplete() {
        // No footer row is shown or hidden here, unlike XRecyclerView's loading footer.
        loading = false;
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
