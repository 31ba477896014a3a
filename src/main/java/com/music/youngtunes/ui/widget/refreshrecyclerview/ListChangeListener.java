/*
 * Callback for reporting item list changes and for swapping the list.
 */
package com.music.youngtunes.ui.widget.refreshrecyclerview;

public interface ListChangeListener<T> {
    void setItemList(ItemList<T> items);
    void onDataChanged();
}
