/*
 * Builds the home feed: a header with a banner, a day-of-month calendar icon and two chart
 * entries, followed by rows of recommended playlists. bindHeader inflates and wires the header
 * only once. On every call it rebuilds the banner adapter, restarts the banner and replaces the
 * rows with a copy of the recommended playlists. Header chart clicks go through onClick, which
 * notifies the OnHomeClickListener and then opens the chart album itself. Tag clicks in rows
 * report an event and open the tag page directly.
 */
package com.music.youngtunes.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.music.youngtunes.R;
import com.music.youngtunes.common.ImageLoader;
import com.music.youngtunes.common.PointEvent;
import com.music.youngtunes.common.Navigator;
import com.music.youngtunes.data.bean.HomeData;
import com.music.youngtunes.data.bean.RecomendBean;
import com.music.youngtunes.ui.widget.sivin.Banner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeAdapter extends BaseMultiItemQuickAdapter<RecomendBean, BaseViewHolder> implements View.OnClickListener {
  private Context context;
  private Banner banner;
  private View headerView;
  /**
   * Set by bindHeader before the header's click listeners are wired; onClick reads the chart
   * playlist ids from it.
   */
  private HomeData homeData;
  private OnHomeClickListener listener;
  /**
   * Passed to PointEvent when a row's tag is clicked.
   */
  private int pageId;
  public HomeAdapter(Context context, List<RecomendBean> list, int pageId) {
    super(list);
    this.context = context;
    this.pageId = pageId;
    addItemType(0, R.layout.item_recomment);
  }

  @Override protected void convert(BaseViewHolder helper, RecomendBean item) {
    bindItem(helper, item);
  }

  /**
   * Returns early without a context. The header, calendar icon and chart click handlers are
   * created only on the first call, while the banner and rows are refreshed on every call.
   */
  public void bindHeader(Context context, final HomeData homeData) {
    if (context == null) return;
    this.homeData = homeData;
    if (headerView == null) {
      headerView = LayoutInflater.from(context)
          .inflate(R.layout.item_recomment_header, null);
      banner = headerView.findViewById(R.id.id_banner);
      ImageView iv_calender = headerView.findViewById(R.id.iv_calender);
      // Set only when the header is first built, so the icon shows the day the header was created.
      setTodayIcon(iv_calender);
      View linear_dayly = headerView.findViewById(R.id.linear_dayly);
      View linear_hot = headerView.findViewById(R.id.linear_hot);
      linear_dayly.setOnClickListener(this);
      linear_hot.setOnClickListener(this);
      addHeaderView(headerView);
    }
    // A new BannerAdapter is made on each call, and banner clicks are forwarded to the home
    // listener when one is set.
    BannerAdapter adapter = new BannerAdapter(context, homeData.getData().getBanner());
    adapter.setOnBannerClickListener(new BannerAdapter.OnBannerClickListener() {
      @Override public void onBannerClick(int position, String id) {
        if(listener!=null){
          listener.onBannerClick(position,id);
        }
      }
    });
    banner.setBannerAdapter(adapter);
    banner.start();
    // The rows get a new list object, so the adapter and homeData do not share one list.
    List<RecomendBean> list = new ArrayList<>();
    list.addAll(homeData.getData().getRecommend_playlist());
    setNewData(list);
  }

  /**
   * Formats the current time with pattern "dd" in the default time zone and parses it: "07"
   * becomes 7, which selects icon_today_7. Each day from 1 to 31 has its own case.
   */
  private void setTodayIcon(ImageView iv_calender) {
    SimpleDateFormat formatter = new SimpleDateFormat ("dd");
    Date curDate = new Date(System.currentTimeMillis());
    int day = Integer.valueOf(formatter.format(curDate));
    switch (day){
      case 1:
        iv_calender.setImageResource(R.drawable.icon_today_1);
        break;
      case 2:
        iv_calender.setImageResource(R.drawable.icon_today_2);
        break;
      case 3:
        iv_calender.setImageResource(R.drawable.icon_today_3);
        break;
      case 4:
        iv_calender.setImageResource(R.drawable.icon_today_4);
        break;
      case 5:
        iv_calender.setImageResource(R.drawable.icon_today_5);
        break;
      case 6:
        iv_calender.setImageResource(R.drawable.icon_today_6);
        break;
      case 7:
        iv_calender.setImageResource(R.drawable.icon_today_7);
        break;
      case 8:
        iv_calender.setImageResource(R.drawable.icon_today_8);
        break;
      case 9:
        iv_calender.setImageResource(R.drawable.icon_today_9);
        break;
      case 10:
        iv_calender.setImageResource(R.drawable.icon_today_10);
        break;
      case 11:
        iv_calender.setImageResource(R.drawable.icon_today_11);
        break;
      case 12:
        iv_calender.setImageResource(R.drawable.icon_today_12);
        break;
      case 13:
        iv_calender.setImageResource(R.drawable.icon_today_13);
        break;
      case 14:
        iv_calender.setImageResource(R.drawable.icon_today_14);
        break;
      case 15:
        iv_calender.setImageResource(R.drawable.icon_today_15);
        break;
      case 16:
        iv_calender.setImageResource(R.drawable.icon_today_16);
        break;
      case 17:
        iv_calender.setImageResource(R.drawable.icon_today_17);
        break;
      case 18:
        iv_calender.setImageResource(R.drawable.icon_today_18);
        break;
      case 19:
        iv_calender.setImageResource(R.drawable.icon_today_19);
        break;
      case 20:
        iv_calender.setImageResource(R.drawable.icon_today_20);
        break;
      case 21:
        iv_calender.setImageResource(R.drawable.icon_today_21);
        break;
      case 22:
        iv_calender.setImageResource(R.drawable.icon_today_22);
        break;
      case 23:
        iv_calender.setImageResource(R.drawable.icon_today_23);
        break;
      case 24:
        iv_calender.setImageResource(R.drawable.icon_today_24);
        break;
      case 25:
        iv_calender.setImageResource(R.drawable.icon_today_25);
        break;
      case 26:
        iv_calender.setImageResource(R.drawable.icon_today_26);
        break;
      case 27:
        iv_calender.setImageResource(R.drawable.icon_today_27);
        break;
      case 28:
        iv_calender.setImageResource(R.drawable.icon_today_28);
        break;
      case 29:
        iv_calender.setImageResource(R.drawable.icon_today_29);
        break;
      case 30:
        iv_calender.setImageResource(R.drawable.icon_today_30);
        break;
      case 31:
        iv_calender.setImageResource(R.drawable.icon_today_31);
        break;

    }
  }

  protected void bindItem(BaseViewHolder helper, final RecomendBean item) {
    // play_cnts is shown as given, with no number formatting.
    helper.setText(R.id.home_title, item.getName())
        .setText(R.id.tv_tag, item.tag)
        .setText(R.id.tv_play_count,item.play_cnts);
    ImageView imageView = helper.getView(R.id.home_img);
    ImageLoader.loadImage(context, imageView, item.getCover());
    // Tag clicks are handled here directly instead of through the child click listener, so they
    // also open the tag page when no listener is set.
    helper.getView(R.id.tv_tag).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        PointEvent.reportHomeClick(pageId,11,"","");
        Navigator.openTagDetail(context,item.tag,item.tag_id);
      }
    });
  }

  /**
   * Only the two chart entries use this adapter as their click listener. Each notifies the home
   * listener if one is set and then opens its album: the daily entry with TYPE_HITS, the hot entry
   * with TYPE_HOT.
   */
  @Override public void onClick(View v) {
    if (v.getId() == R.id.linear_dayly) {
      if(listener!=null){
        listener.onTopListClick(homeData.getData().getTop_list().getToday_hits().getPlaylist_id());
      }
      Navigator.openAlbum(v.getContext(), null, homeData.getData().getTop_list().getToday_hits().getPlaylist_id(), AlbumAdapter.TYPE_HITS, 2);
    } else if (v.getId() == R.id.linear_hot) {
      if(listener!=null){
        listener.onPlaylistClick(homeData.getData().getTop_list().getHot_charts().getPlaylist_id());
      }
      Navigator.openAlbum(v.getContext(), null, homeData.getData().getTop_list().getHot_charts().getPlaylist_id(), AlbumAdapter.TYPE_HOT, 3);
    }
  }

  public void setOnHomeClickListener(OnHomeClickListener listener){
    this.listener=listener;
  }
  public interface OnHomeClickListener{
    public void onPlaylistClick(String id);
    public void onBannerClick(int position, String id);
    public void onTopListClick(String id);
  }
}
