/*
 * Shows trending searches as rows with a keyword, a cover image and a title. Each of the three
 * views forwards taps to an optional TrendingCallback together with the row position.
 * onCreateViewHolder and onBindViewHolder only delegate to inflateViewHolder and bindTrendingItem.
 * Binding sets both texts and loads the cover through ImageLoader. Taps made while no callback is
 * set are dropped.
 */
package com.music.youngtunes.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.youngtunes.R;
import com.music.youngtunes.common.ImageLoader;
import com.music.youngtunes.data.bean.DiscoveryBean;

import java.util.List;

public class TrendingAdapter extends RecyclerView.Adapter<TrendingAdapter.TrendingViewHolder> {

    /**
     * The list is held by reference, and a null list shows zero rows.
     */
    private List<DiscoveryBean.TrendingSearchBean> trendingList;
    private Context context;
    /**
     * Read when a tap happens, not when binding, so a callback set after the rows are bound still
     * receives their taps.
     */
    private TrendingCallback callback;

    public TrendingAdapter(Context context, List<DiscoveryBean.TrendingSearchBean> trendingList) {
        this.context = context;
        this.trendingList = trendingList;
    }

    @Override
    public TrendingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(TrendingViewHolder holder, int position) {
        bindTrendingItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return trendingList == null ? 0 : trendingList.size();
    }

    public TrendingViewHolder inflateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.tend_item_layout, parent, false);
        return new TrendingViewHolder(view);
    }

    public void bindTrendingItem(final TrendingViewHolder holder, final int position) {
        if (holder != null) {
            // Concatenating with "" turns key_word, whatever its type, into a String before it is
            // set.
            holder.keywordText.setText("" + trendingList.get(position).key_word);
            // The cover is loaded on every bind so a recycled row shows the current item's image.
            ImageLoader.loadImage(context, holder.coverImage, trendingList.get(position).cover);
            holder.titleText.setText(trendingList.get(position).title);

            // Each listener passes the position captured in this bind, not a position looked up at
            // click time.
            holder.keywordText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        callback.onKeywordClick(view, position);
                    }
                }
            });

            holder.coverImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        callback.onCoverClick(view, position);
                    }
                }
            });

            holder.titleText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        callback.onTitleClick(view, position);
                    }
                }
            });
        }
    }

    public void setCallback(TrendingCallback callback) {
        this.callback = callback;
    }

    /**
     * Holds the row's three views, looked up once when the row is inflated.
     */
    public static class TrendingViewHolder extends RecyclerView.ViewHolder {

        public TextView keywordText;
        public ImageView coverImage;
        public TextView titleText;

        public TrendingViewHolder(View itemView) {
            super(itemView);
            keywordText = itemView.findViewById(R.id.tv_keyword);
            coverImage = itemView.findViewById(R.id.iv_cover);
            titleText = itemView.findViewById(R.id.tv_title);
        }
    }


    /**
     * Each method receives the tapped view and its row position, so a receiver can tell which part
     * of which row was tapped.
     */
    public interface TrendingCallback {

        void onKeywordClick(View view, int position);

        void onCoverClick(View view, int position);

        void onTitleClick(View view, int position);

    }
}
