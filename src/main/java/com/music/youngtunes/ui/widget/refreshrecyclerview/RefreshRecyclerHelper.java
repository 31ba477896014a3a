/*
 * Connects a swipe-to-refresh layout and its RecyclerView, both found by fixed ids in the given
 * view, to three callbacks: pull refresh, load-more at the end of the list, and an alpha value
 * that follows how far the list has scrolled. The three-argument constructor copies the Options
 * into fields and works out the scroll distance that drives the alpha. initRefreshView must then
 * be called after the RecyclerView has its layout manager; it registers the refresh listener and
 * the scroll listener, and the scroll listener does all later work. loadingMore is shared with the
 * caller: load-more sets it, and only setLoadingMore(false) clears it before the next load-more
 * can start.
 */
package com.music.youngtunes.ui.widget.refreshrecyclerview;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;

import com.music.youngtunes.R;
import com.music.youngtunes.common.ScreenUtils;

/**
 * 上拉加载，下拉刷新RecyclerView的封装类
 */

public class RefreshRecyclerHelper {
    /**
     * Copied from Options. attachScrollListener passes it to the adapter and uses it to decide
     * whether to add a scroll listener at all.
     */
    public boolean loadMoreEnabled = false;
    public boolean scrollAlphaEnabled = false;
    /**
     * Guard read by triggerLoadMore. It is set to true there and cleared only through
     * setLoadingMore(false).
     */
    private boolean loadingMore = false;

    public int scrollOffset = 0;

    private RefreshLayout refreshLayout;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    public HeaderFooterAdapter adapter;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private OnScrollAlphaListener scrollAlphaListener;

    public final int maxAlpha = 255;
    /**
     * Negative scroll distance, in pixels, at which alpha reaches maxAlpha. It is compared with
     * totalDy, which also becomes more negative as the list scrolls down.
     */
    private int triggerOffset = 0;
    private int screenHeightDivisor = 3;
    /**
     * Running sum of -dy over every onScrolled call. It starts at 0 at the top and is -500 after
     * scrolling 500 px down.
     */
    private int totalDy;
    private int currentAlpha = 0;




    /**
     * Settings for the constructor. By default refresh and load-more are on and alpha is off; an
     * offset of 0 selects the trigger distance based on screen height.
     */
    public static class Options {
        private boolean refreshEnabled = true;
        private boolean loadMoreEnabled = true;
        private boolean scrollAlphaEnabled = false;
        private int offset = 0;

        public Options setRefreshEnabled(boolean refreshEnabled) {
            this.refreshEnabled = refreshEnabled;
            return this;
        }

        public Options setLoadMoreEnabled(boolean loadMoreEnabled) {
            this.loadMoreEnabled = loadMoreEnabled;
            return this;
        }

        public Options setScrollAlphaEnabled(boolean scrollAlphaEnabled) {
            this.scrollAlphaEnabled = scrollAlphaEnabled;
            return this;
        }

        public Options setOffset(int offset) {
            this.offset = offset;
            return this;
        }

        public boolean isRefreshEnabled() {
            return refreshEnabled;
        }

        public boolean isLoadMoreEnabled() {
            return loadMoreEnabled;
        }

        public boolean isScrollAlphaEnabled() {
            return scrollAlphaEnabled;
        }

        public int getOffset() {
            return offset;
        }
    }

    public RefreshRecyclerHelper(View view, HeaderFooterAdapter adapter, Options options) {
        initViews(view, adapter, options);
    }
    /**
     * Leaves every view field null, so setRefreshing, initRefreshView and attachScrollListener
     * need the three-argument constructor.
     */
    public RefreshRecyclerHelper() {
    }
    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    private void initViews(View view, HeaderFooterAdapter adapter, Options options) {
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // Refresh is turned off by disabling the layout, not by skipping its listener, so
        // initRefreshView still registers one.
        if (!options.isRefreshEnabled()) {
            refreshLayout.setEnabled(false);
        }
        recyclerView = view.findViewById(R.id.list);
        // With offset 0 the distance is a third of the screen height, so a 1920 px screen gives
        // -640. Any other offset is negated, so 200 gives -200.
        if (options.getOffset() == 0) {
            triggerOffset = - (ScreenUtils.getScreenHeight(refreshLayout.getContext()) / screenHeightDivisor);
        } else {
            triggerOffset = - options.getOffset();
        }

        loadMoreEnabled = options.isLoadMoreEnabled();
        scrollAlphaEnabled = options.isScrollAlphaEnabled();
        this.adapter = adapter;
    }

    /**
     * The layout manager is read only here and kept for the scroll listener, so it must already be
     * set on the RecyclerView.
     */
    public void initRefreshView() {
        Log.e("initRefreshView", "initRefreshView");
        layoutManager = recyclerView.getLayoutManager();
        Log.e("layoutManager", recyclerView.getLayoutManager() == null ? "recyclerView.getLayoutManager()===>null" : "recyclerView.getLayoutManager()===>!null" );
        Log.e("layoutManager", layoutManager == null ? "layoutManager===>null" : "layoutManager===>!null" );
        adapter.setLoadMore(loadMoreEnabled);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });

        attachScrollListener();
    }

    /**
     * Each call adds one more scroll listener. No listener is added when load-more and alpha are
     * both off.
     */
    public void attachScrollListener() {
        adapter.setLoadMore(loadMoreEnabled);
        if (loadMoreEnabled || scrollAlphaEnabled) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalDy -= dy;
                    Log.e("onScrolled","onScrolled==>dy=" + dy + ",totalDY==>" + totalDy);
                    // Both bounds are negative. With triggerOffset -600, alpha changes only while
                    // totalDy is above -900. From 0 to -600 it rises in a straight line, so -300
                    // gives 300*255/600 = 127. From -600 to -900 it stays at 255. Past -900 the
                    // last value is kept and no callback is made.
                    if (totalDy > triggerOffset * 1.5) {
                        if (totalDy > triggerOffset) {
                            currentAlpha = (int) (((float) totalDy / (float) triggerOffset) * maxAlpha);
                            currentAlpha = (totalDy * maxAlpha) / triggerOffset;
                        } else {
                            currentAlpha = maxAlpha;
                        }
                        if (scrollAlphaListener != null && scrollAlphaEnabled)  {
                            scrollAlphaListener.onAlphaChanged(currentAlpha);
                        }
                    }


                    // Index of the last visible item, used to decide whether the list has reached
                    // its end.
                    int lastVisibleItemPosition = 0;
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        // The last of each column's last visible positions.
                        for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                            lastVisibleItemPosition = Math.max(lastVisibleItemPosition, position);
                        }
                    } else {
                        // Any layout manager that is neither grid type is cast to
                        // LinearLayoutManager.
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    }

                    // True when the last visible position is the final adapter index, for example
                    // position 19 with 20 items.
                    if (lastVisibleItemPosition + 1 >= adapter.getItemCount()) {

                        Log.e("onScrolled", "触发到底加载!lastVisibleItemPosition===>" + lastVisibleItemPosition
                                + ",lastVisibleItemPosition+1===>" + lastVisibleItemPosition + "1,getItemCount===>" + adapter.getItemCount());
                        if (loadMoreEnabled) {
                            // Only a downward scroll (dy above 0) can start load-more. Reaching
                            // the end while scrolling up, or with dy 0, hides the footer.
                            if (dy > 0) {
                                Log.e("onScrolled", "触发到底加载!lastVisibleItemPosition===>滑动有效" + dy);
                                // No load-more is started while a pull refresh is running; the
                                // footer is hidden instead.
                                if (refreshLayout.isRefreshInProgress()) {
                                    Log.e("onScrolled", "正在执行刷新操作???");
                                    adapter.hideLoadMore();
                                } else {
                                    // The footer is shown only when a load-more listener is set.
                                    if (loadMoreListener != null) {
                                        Log.e("onScrolled", "执行到底加载操作");
                                        adapter.showLoadMore();
                                        triggerLoadMore();
                                    }
                                }

                            } else {
                                Log.e("onScrolled", "触发到底加载!lastVisibleItemPosition===>滑动无效");
                                adapter.hideLoadMore();
                            }

                        }
                    } else {
                        if (adapter.getItemCount() == 0) {
                            adapter.hideLoadMore();
                        }
                    }
                }
            });
        }
    }

    /**
     * Calls onLoadMore at most once until setLoadingMore(false) resets the flag. The flag is set
     * before the listener runs, so later scroll events at the end are ignored until then.
     */
    private synchronized void triggerLoadMore() {
        if (!loadingMore) {
            Log.e("triggerLoadMore", "calling onLoadMore");
            loadingMore = true;
            loadMoreListener.onLoadMore();
            Log.e("triggerLoadMore", "onLoadMore returned");

        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnScrollAlphaListener(OnScrollAlphaListener listener) {
        scrollAlphaListener = listener;
    }

    public interface OnRefreshListener {
        public void onRefresh();
    }

    public interface OnLoadMoreListener {
        public void onLoadMore();
    }

    /**
     * Gets values that rise from 0 toward maxAlpha as the list scrolls down from the top. It is
     * called only while scrollAlphaEnabled is true.
     */
    public interface OnScrollAlphaListener {
        public void onAlphaChanged(int alpha);
    }

}
