/*
 * Registers itself as its own scroll listener and turns scroll events into at most one onLoadMore
 * call per request. isLoadingMore is set before the listener runs and cleared only by
 * onLoadMoreComplete. Idle or empty lists never trigger a load, so loading begins only from a
 * scroll.
 */
package ping.topmusic.tubeplayer.lib.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks its listener for more rows once the user scrolls and the last row is in
 * view. No new request is made until onLoadMoreComplete ends the one running.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        public void onLoadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;
    private boolean isLoadingMore = false;
    private int scrollState = SCROLL_STATE_IDLE;

    public LoadMoreListView(Context context) {
        super(context);
        // This class is its own scroll listener, so a later setOnScrollListener call with another
        // listener would replace it and stop loading.
        super.setOnScrollListener(this);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        // A pull on a list whose rows all fit scrolls nothing, so it is checked here as well.
        if (scrollState != SCROLL_STATE_IDLE) {
            onScroll(view, getFirstVisiblePosition(), getChildCount(), getCount());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Skips calls made while idle, such as those during layout, as well as a request still
        // running and an empty list.
        if (onLoadMoreListener == null || isLoadingMore || scrollState == SCROLL_STATE_IDLE
                || visibleItemCount == 0 || totalItemCount == 0) {
            return;
        }
        // True once the last row is at least partly shown: first 20, 10 visible, 30 total gives 30
        // >= 30.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Set before calling out, so a scroll event the listener triggers right away cannot
            // start a second load.
            isLoadingMore = true;
            onLoadMoreListener.onLoadMore();
        }
    }

    /**
     * Ends the running request, so reaching the end again asks for the next page.
     */
    public void onLoadMoreComplete() {
        isLoadingMore = false;
    }
}
