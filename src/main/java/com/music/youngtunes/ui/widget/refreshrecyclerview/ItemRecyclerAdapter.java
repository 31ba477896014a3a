/*
 * Generic RecyclerView adapter that keeps its data in an ItemList and delegates layout choice and
 * binding to callbacks. The constructor wraps a DefaultItemList that reports back to this adapter,
 * so each mutation through the ItemList methods ends in onDataChanged and a full
 * notifyDataSetChanged. ViewTypeProvider maps a position and its item to a view type, and that
 * type to a layout id, which createItemViewHolder inflates into an ItemViewHolder. bindViewHolder
 * then attaches the item event listeners and passes the item to OnBindDataListener.
 */
package com.music.youngtunes.ui.widget.refreshrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.youngtunes.common.ViewUtils;

import java.util.List;

public class ItemRecyclerAdapter<T> extends RecyclerView.Adapter implements ItemList<T>,ListChangeListener<T>{

    private OnBindDataListener<T> bindListener;
    private ViewTypeProvider<T> typeProvider;
    //item event
    private OnItemEventListener<T> itemEventListener;
    //collection
    private ItemList<T> items;


    public ItemRecyclerAdapter(OnBindDataListener<T> bindListener, ViewTypeProvider<T> typeProvider) {
        // Both callbacks are required, and null throws at once, because getItemViewType and
        // createItemViewHolder dereference typeProvider without checks.
        if (bindListener == null) {
            throw new NullPointerException("OnRecyclerViewBindDataListener cannot be null");
        }
        if (typeProvider ==null){
            throw new NullPointerException("OnRecyclerViewItemInitListener cannot be null");
        }
        // Passing this as the listener is what turns list edits into adapter refreshes.
        this.items = new ItemList.DefaultItemList<>(this);
        this.bindListener = bindListener;
        this.typeProvider = typeProvider;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders always come from createItemViewHolder, so the cast holds.
        bindViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.getItemCount();
    }

    @Override
    public void addAll(List<T> datas) {
        items.addAll(datas);
    }

    @Override
    public void setAll(List<T> datas) {
        items.setAll(datas);
    }

    @Override
    public void add(T item) {
        items.add(item);

    }

    @Override
    public boolean removeAt(int position) {
        return items.removeAt(position);
    }

    @Override
    public boolean remove(T item) {
        return items.remove(item);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public T get(int position) {
        return items.get(position);
    }

    @Override
    public List<T> getAll() {
        return items.getAll();
    }

    @Override
    public void setItemList(ItemList<T> items) {
        // Later edits reach this adapter only if the new list calls onDataChanged on it.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onDataChanged() {
        this.notifyDataSetChanged();
    }

    /**
     * Inflates the layout that typeProvider gives for this type, using parent for layout params
     * without adding the view to it.
     */
    public final ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layoutId = typeProvider.getLayoutId(viewType);
        View itemView = inflater.inflate(layoutId, parent, false);
        return new ItemViewHolder(itemView);
    }

    public final void bindViewHolder(final ItemViewHolder holder, final int position) {
        if (itemEventListener!=null) {
            // The listeners capture the bind-time position but fetch the item again at click time,
            // so the item reflects the list as it is then.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemEventListener.onItemClick(holder.itemView, position, get(position));
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return itemEventListener.onItemLongClick(holder.itemView, position, get(position));
                }
            });
        }
        if (bindListener!=null) {
            bindListener.onBindData(holder, position, this.get(position));
        }else {
            onBindItem(holder,position,get(position));
        }
    }

    public void onBindItem(ItemViewHolder holder, int position, T item){

    }

    //设置itemEventListener
    public void setItemEventListener(OnItemEventListener<T> itemEventListener) {
        this.itemEventListener = itemEventListener;
    }

    @Override
    public final int getItemViewType(int position){
        // Final, so the view type always comes from typeProvider, which receives both the position
        // and its item.
        return typeProvider.getViewType(position,get(position));
    }

    public interface ViewTypeProvider<T>{
        int getViewType(int position,T item);
        // 通过viewType传递LayoutId
        int getLayoutId(int viewType);
    }

    public interface OnBindDataListener<T> {
        void onBindData(ItemViewHolder holder,int position,T item);
    }
    public interface OnItemEventListener<T> {
        //点击事件
        void onItemClick(View itemView, int position, T item);
        //长按事件
        boolean onItemLongClick(View itemView, int position, T item);
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder{
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
        /**
         * The lookup is delegated to ViewUtils.ViewHolder.getView on the row view.
         */
        public <T extends View> T findView(int viewId) {
            return ViewUtils.ViewHolder.getView(itemView,viewId);
        }
    }
}
