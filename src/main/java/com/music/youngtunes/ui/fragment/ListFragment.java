/*
 * Base fragment for a screen that shows one list, using R.layout.fragment_list with a swipe
 * container, a RecyclerView, a loading view and an error view. Subclasses supply the adapter and
 * the data source. Loading starts in onViewCreated and runs again on each tap of the error view,
 * both times through the shared callback. That callback first switches which of the three views is
 * visible, then passes the data or the message to the subclass hooks. Load-more paging is wired
 * only when a subclass enables it and its adapter is non-null.
 */
package com.music.youngtunes.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.music.youngtunes.R;

public abstract class ListFragment<T> extends SubscripBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Returned by ButterKnife.bind; unbinding it in onDestroyView sets the four bound views back
     * to null.
     */
    Unbinder binder;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.layout_loading)
    View loading;
    @BindView(R.id.layout_error)
    View error;
    private BaseQuickAdapter adapter;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binder.unbind();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initViews(view);
        binder = ButterKnife.bind(this, view);
        return view;
    }

    protected void initViews(View view) {
        showLoading();

        mSwipeLayout.setEnabled(false);
        // Tapping the error view retries the load with the same callback, so a retry follows the
        // normal content or error path.
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(callback);
            }
        });
        adapter = createAdapter();
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // createAdapter may return null; the RecyclerView then gets no adapter and paging is
        // skipped.
        if (adapter != null && isLoadMoreEnabled()) {
            adapter.setOnLoadMoreListener(this, recyclerView);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData(callback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    /**
     * The null checks in the three show methods matter after onDestroyView, when the views are
     * unbound: a result that arrives then does nothing instead of crashing.
     */
    protected void showContent() {
        if (loading != null)
            loading.setVisibility(View.GONE);
        if (recyclerView != null)
            recyclerView.setVisibility(View.VISIBLE);
        if (error != null)
            error.setVisibility(View.GONE);
    }

    protected void showLoading() {
        if (loading != null)
            loading.setVisibility(View.VISIBLE);
        if (recyclerView != null)
            recyclerView.setVisibility(View.GONE);
        if (error != null)
            error.setVisibility(View.GONE);
    }

    protected void showErrorView() {
        if (loading != null)
            loading.setVisibility(View.GONE);
        if (recyclerView != null)
            recyclerView.setVisibility(View.GONE);
        if (error != null)
            error.setVisibility(View.VISIBLE);
    }

    protected boolean isLoadMoreEnabled() {
        return false;
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * Both calls here pass the callback field. Implementations must answer through it with
     * onDataLoaded or onDataError, or the loading view stays on screen.
     */
    protected abstract void loadData(DataCallback callback);

    protected abstract void onDataLoaded(T data);

    protected abstract void onDataError(String msg);


    /**
     * Created with the fragment. The view state switches before the subclass hook runs, so a hook
     * that fills the adapter finds the list already visible.
     */
    protected DataCallback<T> callback = new DataCallback<T>() {

        @Override
        public void onDataLoaded(T data) {
            showContent();
            ListFragment.this.onDataLoaded(data);
        }

        @Override
        public void onDataError(String msg) {
            showErrorView();
            ListFragment.this.onDataError(msg);
        }
    };

    protected abstract BaseQuickAdapter createAdapter();

    interface DataCallback<T> {
        void onDataLoaded(T data);

        void onDataError(String msg);
    }
}
