/*
 * Adapts a list of data items for RecyclerView, laying out rows in this order: fixed top views,
 * then the data, then an optional header row, then an optional load-more row. getItemCount and
 * getItemViewType work out each row's kind from the sizes of fixedViews and items and from the
 * headerView and loadMoreEnabled state. onCreateViewHolder and onBindViewHolder then dispatch on
 * that type and hand data rows to the subclass hooks onCreateDefaultViewHolder and
 * onBindItemViewHolder. A data position is the adapter position minus the number of fixed views,
 * and grid layouts get a span lookup that widens fixed and load-more rows.
 */
package com.music.youngtunes.ui.widget.refreshrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.youngtunes.R;

import java.util.ArrayList;
import java.util.List;

public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Fixed views use TYPE_ITEM plus their position as view type, so TYPE_ITEM up to TYPE_ITEM +
     * fixedViews.size() - 1 is reserved for them; the other constants each mark a single row kind.
     */
    public static final int TYPE_ITEM = 1100;
    public static final int TYPE_DEFAULT = 1200;
    public static final int TYPE_LOAD_MORE = 1300;
    public static final int TYPE_HEADER=1400;

    protected OnItemClickListener<T> itemClickListener;
    protected OnItemLongClickListener<T> itemLongClickListener;
    protected boolean loadMoreEnabled = false;

    protected List<T> items = new ArrayList<>();

    protected View headerView;
    // 顶部固定插入的VIEW
    protected SparseArray<View> fixedViews = new SparseArray<>();

    /**
     * Number of rows that are not data items; getItemCount recomputes it on every call.
     */
    private int extraCount = 0;
    /**
     * Most recently inflated load-more row; hideLoadMore and showLoadMore act only on this view
     * and do nothing before one exists.
     */
    private View loadMoreView;

    public void setOnItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * 插入固定的顶部VIEW,数据若要局部刷新，插入删除统一使用此adapter处理插入删除的通知。
     */
    public void addFixedView(View view) {
        // Keys run 0..n-1 in insertion order, so each key equals the view's adapter position, and
        // the new row is reported as inserted at its key.
        fixedViews.put(fixedViews.size(), view);
        notifyItemInserted(fixedViews.size() - 1);
    }

    /**
     * The header row comes after the fixed views and the data; a second call replaces it in place.
     */
    public void setHeaderView(View view) {
        // The header slot is fixedViews.size() + items.size(): 2 fixed views and 5 items put it at
        // 7. An existing header is rebound there, while a new one is reported as inserted.
        boolean replaced = headerView != null;
        headerView = view;
        if (replaced) notifyItemChanged(fixedViews.size() + items.size());
        else notifyItemInserted(fixedViews.size() + items.size());
    }

    public void setLoadMore(boolean loadMore) {
        Log.e("onLoadMore","setLoadMore==>true");
        this.loadMoreEnabled = loadMore;
        // Turning the last row on or off changes the row count, so the whole list is refreshed
        // rather than a single row.
        notifyDataSetChanged();
    }

    public View getFixedView(int position) {
        return fixedViews.get(position);
    }

    public void addItem(int position, T item) {
        items.add(position, item);
        notifyDataSetChanged();
    }

    public void addItems(List<T> datas) {
        items.addAll(datas);
        Log.e("onLoadMore","items.addAll(datas)==>"+items.size());
        notifyDataSetChanged();
    }

    public void setItems(List<T> datas) {
        items.clear();
        // Clears first and relies on addItems for the single full refresh.
        addItems(datas);
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void removeItem(int dataIndex) {
        items.remove(dataIndex);
        notifyDataSetChanged();
    }

    public T getItem(int dataNo) {
        // Returns null for an empty list; any other out-of-range index is left to List.get, which
        // throws.
        if (items == null || items.size() == 0) {
            return null;
        }
        return items.get(dataNo);
    }

    @Override
    public int getItemCount() {
        // With 2 fixed views, 5 items, a header and load-more enabled, the count is 5 + 2 + 1 + 1
        // = 9 rows.
        extraCount = 0;
        extraCount += fixedViews.size();
        if(headerView!=null)
            extraCount++;
        if (loadMoreEnabled)
            extraCount++;
        return items.size() + extraCount;
    }

    public int getDataCount(){
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        Log.e("getItemViewType", "getItemViewType==>position==>"+position+",loadMore==>"+loadMoreEnabled);
        // Rows are checked from the end. In the 9-row case, position 8 is load-more, 7 is the
        // header, 0 and 1 are fixed views, and 2 to 6 are data.
        if (loadMoreEnabled && position + 1 == getItemCount()) {

            type = TYPE_LOAD_MORE;
        } else if(headerView!=null && (loadMoreEnabled&&position + 2 ==getItemCount()||(position+1==getItemCount()))){
            // headerView 位于数据之后、加载更多之前
            type=TYPE_HEADER;

        }else {


            // Fixed views sit only at keys 0..fixedViews.size()-1, so later positions get the
            // subclass's data type, which is TYPE_DEFAULT unless overridden.
            if (fixedViews.get(position) != null) {
                type = TYPE_ITEM + position;
            } else {
                type = getDefaultItemViewType(position);
            }
        }

        return type;
    }

    /**
     * Hook for subclasses with several data row layouts. The value must lie outside the fixed-view
     * range and the other reserved constants, or onCreateViewHolder will not route it to
     * onCreateDefaultViewHolder.
     */
    public int getDefaultItemViewType(int position) {
        return TYPE_DEFAULT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // Recovers the fixed view's key from its type; for example, type 1101 maps to fixedViews
        // key 1.
        if (viewType >= TYPE_ITEM && viewType < TYPE_ITEM + fixedViews.size()) {
            viewHolder = new ItemViewHolder(fixedViews.get(viewType - TYPE_ITEM));

        } else if(viewType==TYPE_HEADER){
            viewHolder=new HeaderViewHolder(headerView);

        } else if (viewType == TYPE_LOAD_MORE) {
            // A new view is inflated for each load-more holder, and it replaces the reference used
            // by hideLoadMore and showLoadMore.
            loadMoreView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loadmore, parent, false);
            viewHolder = new FooterViewHolder(loadMoreView);
        } else {
            viewHolder = onCreateDefaultViewHolder(parent, viewType);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Fixed, header and load-more rows carry their own prebuilt views, so only data rows are
        // bound and given listeners.
        if ((viewType < TYPE_ITEM || viewType >= TYPE_ITEM + fixedViews.size()) && viewType != TYPE_HEADER
                && viewType != TYPE_LOAD_MORE) {
            // With 2 fixed views, layout position 4 reads items index 2.
            final int dataPosition = getDataPosition(holder);
            final T item = items.get(dataPosition);
            onBindItemViewHolder(holder, dataPosition, viewType, item);

            // The listeners capture the data position and item at bind time, so a click reports
            // the values from this holder's most recent bind.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("onBindViewHolder","onClick");
                        itemClickListener.onItemClick(dataPosition, item);
                    }
                });
            }
            if (itemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Log.e("onBindViewHolder","onLongClick");
                        itemLongClickListener.onItemLongClick(v.getContext(), dataPosition, item);
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            // Fixed-view and load-more rows fill the whole grid width, while data rows and the
            // header take getItemSpan, which is 1 unless overridden.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    if (viewType >= TYPE_ITEM && viewType < TYPE_ITEM + fixedViews.size()
                            || viewType == TYPE_LOAD_MORE) {
                        return gridLayoutManager.getSpanCount();
                    }

                    return getItemSpan(position);
                }
            });
        }
    }

    protected int getItemSpan(int position) {
        return 1;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // In staggered grids only the row at layout position 0 spans every column, and every other
        // row is set back to a single column, because views are recycled.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp)
                    .setFullSpan(holder.getLayoutPosition() == 0);
        }
    }

    public int getDataPosition(RecyclerView.ViewHolder holder) {
        // Layout position minus the fixed-view count; the result is negative for fixed rows and
        // meaningful only for data rows.
        return holder.getLayoutPosition() - fixedViews.size();
    }

    public int toDataPosition(int position) {
        return position - fixedViews.size();
    }

    protected <T extends View> T findView(View view, int id) {
        return view.findViewById(id);
    }


    /**
     * Builds an image-processing query suffix to append to an image address; w 200 and h 100 end
     * in h_100,w_200.
     */
    protected String buildImageUrl(int w, int h) {
        return "?x-oss-process=image/resize,m_lfit,h_" + h + ",w_" + w;

    }

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType, T item);

    public abstract RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType);

    protected class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }


    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(Context context, int position, T item);
    }

    /**
     * Only visibility changes, so the load-more row keeps its slot as long as loadMoreEnabled is
     * true.
     */
    public void hideLoadMore() {
        if (loadMoreView != null)
            loadMoreView.setVisibility(View.GONE);
    }
    public void showLoadMore() {
        if (loadMoreView != null)
            loadMoreView.setVisibility(View.VISIBLE);
    }

}
