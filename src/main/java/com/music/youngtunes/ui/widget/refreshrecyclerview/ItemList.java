/*
 * Declares a list of items for adapters and supplies DefaultItemList, an implementation backed by
 * an ArrayList. DefaultItemList calls its ListChangeListener's onDataChanged after each mutation
 * that changes the list.
 */
package com.music.youngtunes.ui.widget.refreshrecyclerview;

import com.music.youngtunes.common.CollectionUtils;
import com.music.youngtunes.common.Logger;

import java.util.ArrayList;
import java.util.List;

public interface ItemList<T> {
    class DefaultItemList<T> implements ItemList<T>{
        private List<T> items;
        private ListChangeListener<T> listener;
        public DefaultItemList(ListChangeListener<T> listener) {
            items = new ArrayList<>();
            this.listener = listener;
        }

        public DefaultItemList(ListChangeListener<T> listener, List<T> datas) {
            // This calls the listener during construction, through setAll, even when datas is
            // empty.
            this(listener);
            setAll(datas);
        }
        @Override
        public void addAll(List<T> datas) {
            // Nothing is added or reported when CollectionUtils.isEmpty accepts datas.
            if (!CollectionUtils.isEmpty(datas)) {
                items.addAll(datas);
                listener.onDataChanged();
            }
        }
        @Override
        public void setAll(List<T> datas) {
            // Clears the list and reports a change on every call, so passing an empty list empties
            // the adapter.
            items.clear();
            if (!CollectionUtils.isEmpty(datas)) {
                this.items.addAll(datas);
            }
            Logger.d("size : "+items.size());
            listener.onDataChanged();
        }
        @Override
        public void add(T item) {
            // Null items are dropped without notice.
            if (item!=null) {
                items.add(item);
                listener.onDataChanged();
            }
        }
        @Override
        public boolean removeAt(int position) {
            // Out-of-range positions return false instead of throwing.
            if (position < 0 || position >= size()) {
                return false;
            }
            items.remove(position);
            listener.onDataChanged();
            return true;
        }
        @Override
        public boolean remove(T t) {
            if (CollectionUtils.isEmpty(items)||!items.contains(t)) {
                return false;
            }
            // Removes only the first element equal to t.
            items.remove(t);
            listener.onDataChanged();
            return true;
        }

        @Override
        public int size() {
            return items.size();
        }
        @Override
        public int getItemCount() {
            return size();
        }
        @Override
        public T get(int position) {
            return items.get(position);
        }
        @Override
        public List<T> getAll() {
            // Returns the backing list itself, so changes made through it bypass the listener.
            return items;
        }
    }
    int getItemCount();
    void addAll(List<T> datas);
    void setAll(List<T> datas);
    void add(T item);
    boolean removeAt(int position);
    boolean remove(T t);
    int size();
    T get(int position);
    List<T> getAll();
}
