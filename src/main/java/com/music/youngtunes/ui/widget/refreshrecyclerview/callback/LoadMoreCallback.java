package com.music.youngtunes.ui.widget.refreshrecyclerview.callback;

/**
 * RecyclerView适配器设置刷新布局重写方法
 */

public interface LoadMoreCallback {
    /**
     * 重新加载
     */
    void onReload();

    /**
     * 点击加载更多后的回调
     */
    void onLoadMore();
}
