/*
 * Makes one page per list item. Each page is inflated, bound by the subclass, added to the pager's
 * container and returned as its own key. That makes isViewFromObject an identity check and lets
 * destroyItem remove that same view.
 */
package com.music.youngtunes.ui.widget.sivin;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.music.youngtunes.R;

import java.util.List;

/**
 * Pages of a Banner, one per item: each page is item_banner, filled by bindView and bindTitle.
 */
public abstract class BaseBannerAdapter<T> extends PagerAdapter {
    private final List<T> data;

    public BaseBannerAdapter(List<T> data) {
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }

    public abstract void bindView(View view, T data);

    protected abstract void bindTitle(TextView tv, T item);

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching so the container's layout params apply; the page is added by
        // hand below.
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_banner, container, false);
        bindView(page, data.get(position));
        // item_banner must hold a TextView with the id banner_title, or this cast or the
        // subclass's bind fails.
        bindTitle((TextView) page.findViewById(R.id.banner_title), data.get(position));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
