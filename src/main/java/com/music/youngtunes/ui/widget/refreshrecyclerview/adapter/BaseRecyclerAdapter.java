/*
 * Base RecyclerView adapter that holds a list of T, inflates every row from a single layout into a
 * CommonViewHolder, and leaves filling each row to the subclass's convert. The list is made
 * non-null in the constructor and in setData, and most mutators change it and then notify
 * RecyclerView. Refresh and load-more state is kept in flags and in placeholder entries added to
 * the list itself, which convert receives like any other item.
 */
package com.music.youngtunes.ui.widget.refreshrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView使用的一般适配器
 */

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    protected Context context;
    protected LayoutInflater inflater;

    protected List<T> data;
    protected int layoutResId;
    protected final static int TYPE_ITEM = 1;
    protected final static int TYPE_FOOTER = 2;
    protected boolean refreshEnabled = false;
    protected boolean refreshing = false;
    protected boolean loadMoreEnabled = false;
    protected boolean loadingMore = false;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CommonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommonViewHolder(parent, viewType);
    }

    public BaseRecyclerAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
        this.data = data;
        if (this.data == null) {
            this.data = new ArrayList<T>();
        }
    }

    public CommonViewHolder createCommonViewHolder(ViewGroup parent, int viewType) {
        return CommonViewHolder.create(context, parent, layoutResId);
    }

    /**
     * position indexes data directly, so getItemCount and data must stay in step.
     */
    public void bindViewHolder(CommonViewHolder holder, int position) {
        convert(holder, data.get(position), position);
    }

    public abstract void convert(CommonViewHolder holder, T t, int position);

    public int getItemCount() {
        return data.size();
    }

    public List<T> getData() {
        return data;
    }

    /**
     * A null list is replaced by an empty one and marks the adapter as refreshing; any non-null
     * list clears that flag. The caller's list is kept by reference, so later changes the caller
     * makes to it appear here.
     */
    public void setData(List<T> data) {
        this.data = data;
        if (this.data == null) {
            this.data = new ArrayList<T>();
            this.refreshing = true;
        } else {
            this.refreshing = false;
        }
        notifyDataSetChanged();
    }

    public void addItemToTop(T item) {
        if (data != null) {
            data.add(0, item);
        } else {
            data = new ArrayList<T>();
            data.add(item);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> newData) {
        if (data == null) {
            data = new ArrayList<T>();
        }
        // The inserted range starts at the old size: 10 existing items plus 5 new ones notify
        // positions 10 to 14.
        int originalSize = data.size();
        // newData must not be null; addAll throws on null.
        data.addAll(newData);
        notifyItemRangeInserted(originalSize, newData.size());
    }

    public void appendItem(T t) {
        if (data == null) {
            data = new ArrayList<T>();
        }
        data.add(t);
        notifyDataSetChanged();
    }

    public void insertItem(T t, int position) {
        if (data == null) {
            data = new ArrayList<T>();
        }
        data.add(position, t);
        notifyDataSetChanged();
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    /**
     * Acts only when refresh is enabled. Starting a refresh empties the list and puts one
     * placeholder object at the top. Because the cast to T is unchecked, convert receives a plain
     * Object at position 0. Passing false does not remove the placeholder.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshEnabled) {
            this.refreshing = refreshing;
            if (this.refreshing) {
                data.clear();
                addItemToTop((T) new Object());
            }
        }
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /**
     * Adds one placeholder object to the end of the list per load-more; no notify call is made
     * here.
     */
    public void startLoadMore() {
        if (!loadingMore && loadMoreEnabled) {
            loadingMore = true;
            if (data == null) {
                data = new ArrayList<T>();
            }
            data.add((T)new Object());
        }
    }

    /**
     * Removes the last element, which is the placeholder only if nothing was appended after
     * startLoadMore.
     */
    public void stopLoadMore() {
        if (loadingMore && loadMoreEnabled) {
            loadingMore = false;
            if (data != null && data.size() > 0) {
                data.remove(data.size() - 1);
            }
        }
    }


    public void removeItem(int position) {
        // Positions at or past the list size are ignored.
        if (this.data != null && this.data.size() > position) {
            this.data.remove(position);
            this.notifyItemRemoved(position);
        }
    }


    public void clearData() {
        this.data.clear();
        this.notifyDataSetChanged();
    }
}
