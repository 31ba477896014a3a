/*
 * Binds discovery rows, one per tag, each with a title and up to three playlist covers. The first
 * bindTrendingHeader call builds a header that holds a horizontal RecyclerView backed by a
 * TrendingAdapter. That adapter's keyword, cover and title clicks become the matching
 * TrendingSearchListener calls, found by position in the list passed on that first call. Row cover
 * clicks go to the base adapter's child click listener.
 */
package com.music.youngtunes.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.music.youngtunes.R;
import com.music.youngtunes.common.ImageLoader;
import com.music.youngtunes.data.bean.DiscoveryBean;

import java.util.List;

/**
 * Discovery list of tag rows, each with up to three playlist covers, under an optional
 * horizontal strip of trending searches.
 */
public class DiscoveryAdapter extends BaseMultiItemQuickAdapter {
  private Context context;
  private View headerView;
  /**
   * The horizontal trending strip inside the header, created on the first bindTrendingHeader call.
   */
  private RecyclerView recyclerView;
  /**
   * Read at click time, so it can be set before or after the header is built.
   */
  private TrendingSearchListener listener;
  /**
   * Overwritten on every bindTrendingHeader call.
   */
  private List<DiscoveryBean.TrendingSearchBean> trendingSearches;

  /**
   * Does nothing without a context. Only the first call inflates and adds the header. Later calls
   * just store the new list in the field; they neither rebuild the strip nor pass the list to its
   * adapter.
   */
  public void bindTrendingHeader(Context context, final List<DiscoveryBean.TrendingSearchBean> trendingSearches) {
    if (context == null) return;
    this.trendingSearches = trendingSearches;
    if (headerView == null) {
      // Inflated with no parent because addHeaderView attaches it to the adapter's header
      // container.
      headerView = LayoutInflater.from(context).inflate(R.layout.item_tendsearch_layout, null, false);
      addHeaderView(headerView);
      recyclerView = headerView.findViewById(R.id.list_tend);
      recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
      TrendingAdapter adapter = new TrendingAdapter(context, trendingSearches);
      adapter.setCallback(new TrendingAdapter.TrendingCallback() {
        @Override public void onKeywordClick(View v, int position) {
          // Clicks are dropped while no TrendingSearchListener is set.
          if (listener != null) {
            listener.onKeywordClick(trendingSearches.get(position).key_word);
          }
        }

        @Override public void onCoverClick(View v, int position) {
          if (listener != null) {
            listener.onTrendingItemClick(trendingSearches.get(position));
          }
        }

        @Override public void onTitleClick(View v, int position) {
          if (listener != null) {
            listener.onTrendingItemAction(trendingSearches.get(position));
          }
        }
      });
      recyclerView.setAdapter(adapter);
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * context is kept for loading cover images in bindItem.
   */
  public DiscoveryAdapter(Context context, List<DiscoveryBean.DataBean> list) {
    super(list);
    this.context = context;
    // Only one row layout is registered, under type 0.
    addItemType(0, R.layout.item_discovery);
  }

  @Override protected void convert(BaseViewHolder helper, Object item) {
    bindItem(helper, (DiscoveryBean.DataBean) item);
  }

  protected void bindItem(BaseViewHolder helper, final DiscoveryBean.DataBean item) {
    helper.setText(R.id.tv_title, item.tag_name);
    // A row with no playlists hides its bottom block and divider. Otherwise the first three
    // playlists fill the three fixed slots; a slot with no playlist is left blank.
    if (item.playlists == null || item.playlists.size() == 0) {
      helper.getView(R.id.ll_bottom).setVisibility(View.GONE);
      helper.getView(R.id.line).setVisibility(View.GONE);
    } else {
      int count = item.playlists.size();
      helper.getView(R.id.ll_bottom).setVisibility(View.VISIBLE);
      helper.getView(R.id.line).setVisibility(View.VISIBLE);
      // INVISIBLE keeps an empty slot's space in the layout. With 1 playlist only slot 0 shows;
      // with 2, slots 0 and 1 show; with 3 or more, all three show.
      helper.getView(R.id.iv_cover_1).setVisibility(count > 1 ? View.VISIBLE : View.INVISIBLE);
      helper.getView(R.id.tv_title_1).setVisibility(count > 1 ? View.VISIBLE : View.INVISIBLE);
      helper.getView(R.id.iv_cover_2).setVisibility(count > 2 ? View.VISIBLE : View.INVISIBLE);
      helper.getView(R.id.tv_title_2).setVisibility(count > 2 ? View.VISIBLE : View.INVISIBLE);
      // Slot 0 is always filled here because this branch runs only when the list is non-empty.
      helper.setText(R.id.tv_title_0, item.playlists.get(0).playlist_name);
      if (count > 1) helper.setText(R.id.tv_title_1, item.playlists.get(1).playlist_name);
      if (count > 2) helper.setText(R.id.tv_title_2, item.playlists.get(2).playlist_name);
      ImageView imageView0 = helper.getView(R.id.iv_cover_0);
      ImageView imageView1 = helper.getView(R.id.iv_cover_1);
      ImageView imageView2 = helper.getView(R.id.iv_cover_2);
      // Playlists after the third are never shown.
      ImageLoader.loadImage(context, imageView0, item.playlists.get(0).playlist_cover);
      if (count > 1) ImageLoader.loadImage(context, imageView1, item.playlists.get(1).playlist_cover);
      if (count > 2) ImageLoader.loadImage(context, imageView2, item.playlists.get(2).playlist_cover);
    }
    // Registered even for empty or hidden slots; the child click listener has to map the clicked
    // slot back to a playlist.
    helper.addOnClickListener(R.id.iv_cover_0)
        .addOnClickListener(R.id.iv_cover_1)
        .addOnClickListener(R.id.iv_cover_2);
  }

  /**
   * A keyword click passes only the entry's key_word; cover and title clicks pass the whole
   * trending entry.
   */
  public interface TrendingSearchListener {
    /**
     * 搜索热词的搜索点击事件
     */
    void onKeywordClick(String keyword);

    void onTrendingItemClick(DiscoveryBean.TrendingSearchBean trendingSearchBean);

    void onTrendingItemAction(DiscoveryBean.TrendingSearchBean trendingSearchBean);
  }

  public void setOnTrendingSearchListener(TrendingSearchListener listener) {
    this.listener = listener;
  }
}
