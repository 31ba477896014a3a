/*
 * View holder that finds child views by id the first time they are used, caches them, and offers
 * chainable setters for text, color, image, visibility, background and click listeners on those
 * children. BaseRecyclerAdapter builds it through create and passes it to convert, where the
 * subclass fills the row.
 */
package com.music.youngtunes.ui.widget.refreshrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通用ViewHolder类
 * 当你的条目布局中仅仅存在TextView,Button,ImageView时，那么你可以使用该类来代替ViewHolder
 * 和传统的ViewHolder一样的使用方式
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views; // 用来存储ViewHolder中的View(注意，这里的View不是LayoutInflater中的view，而是SparseArray 稀疏数组.put(int,Object)的View)
    /**
     * Refers to the same view as the inherited itemView; getView searches inside it.
     */
    private View itemView; // ViewHolder对应的View
    private Context context;

    public CommonViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        this.views = new SparseArray<View>();
    }

    public static CommonViewHolder create(Context context, ViewGroup parent, int layoutResId) {
        // Inflated with attachToRoot false, so the parent supplies layout params and RecyclerView
        // attaches the view itself.
        View itemView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        return new CommonViewHolder(context, itemView);
    }

    /**
     * The result is cast unchecked to whatever type the caller assigns it to, so a wrong type
     * fails at that assignment with ClassCastException. An id that is not found stores null, so it
     * is searched for again on the next call.
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 为TextView设置字符串
     */
    public CommonViewHolder setText(int viewId, String text) {
        // A missing id returns null here, so setText fails on the next call.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public String getText(int viewId) {
        // Converts the current CharSequence to a String.
        TextView tv = getView(viewId);
        return tv.getText().toString();
    }

    /**
     * Will set the text color of a TextView.
     *
     * @param viewId    The view id.
     * @param textColor The text color (not a resource id).
     * @return The ViewHolder for chaining.
     */
    public CommonViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);

        return this;
    }

    /**
     * 为ImageView设置图片
     */
    public CommonViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 设置view的可见性
     */
    public CommonViewHolder setVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        view.setVisibility(visibility);
        return this;
    }

    /**
     * 为view设置背景
     */
    public CommonViewHolder setBackgroundResource(int viewId, int resId) {
        View view = getView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    /**
     * 为ViewHolder tree下的view添加OnClickListener事件监听
     */
    public CommonViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        // Any child view in the row can be targeted. The listener replaces any earlier one on that
        // view, because each view holds one click listener.
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;

    }

    /**
     * 为ViewHolder tree下的view添加OnLongClickListener事件监听
     */
    public CommonViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

}
