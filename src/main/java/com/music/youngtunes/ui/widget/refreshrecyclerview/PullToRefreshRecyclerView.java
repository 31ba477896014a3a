/*
 * Wraps a RecyclerView that fills this layout and passes the layout manager and adapter through to
 * it. A data observer keeps the optional empty view's visibility in step with the adapter's row
 * count. One LoadMoreCallback serves both gestures: a pull-to-refresh and a load-more each call
 * onLoadMore. The caller ends them with refreshComplete or loadMoreComplete, which clear the
 * RefreshLayout's refreshing and loading flags.
 */
package com.music.youngtunes.ui.widget.refreshrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.music.youngtunes.ui.widget.refreshrecyclerview.callback.LoadMoreCallback;

/**
 * A RecyclerView inside a RefreshLayout, with an empty view shown while the adapter has no rows.
 * Pulling down to refresh, and loading more when that is enabled, call the callback's onLoadMore.
 */
public class PullToRefreshRecyclerView extends RefreshLayout {
    private final RecyclerView recyclerView;
    private View emptyView;
    private boolean loadingMoreEnabled = true;

    /**
     * Re-checks the empty view after whole-set changes, inserts and removals. It is registered
     * only in setAdapter, so it hears only adapters set through this class.
     */
    private final RecyclerView.AdapterDataObserver emptyObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setEmptyView(View view) {
        emptyView = view;
        // The empty view becomes another child of this layout, beside the RecyclerView, and its
        // visibility is set at once from whatever adapter is already there.
        addView(view);
        updateEmptyView();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(emptyObserver);
        // Checking once right after registering hides the empty view straight away for an adapter
        // that already has rows, since the observer only fires on later changes.
        updateEmptyView();
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        // The layout's enabled flag serves as the switch for the pull gesture.
        setEnabled(enabled);
    }

    public void setPullToRefreshListener(final LoadMoreCallback callback) {
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callback.onLoadMore();
            }
        });
        setOnLoadListener(new OnLoadListener() {
            @Override
            public void onLoad() {
                // With load-more off, the load is ended at once, so the loading state does not
                // stay on with no callback to clear it.
                if (loadingMoreEnabled) {
                    callback.onLoadMore();
                } else {
                    loadMoreComplete();
                }
            }
        });
    }

    public void refreshComplete() {
        setRefreshing(false);
    }

    public void loadMoreComplete() {
        setLoading(false);
    }

    private void updateEmptyView() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (emptyView != null) {
            // Having no adapter counts as empty: the view shows when there is no adapter or zero
            // rows, and is GONE otherwise.
            emptyView.setVisibility(adapter == null || adapter.getItemCount() == 0 ? VISIBLE : GONE);
        }
    }
}
