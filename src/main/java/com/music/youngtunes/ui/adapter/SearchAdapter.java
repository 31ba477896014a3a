/*
 * Lists search results as rows showing a title, a description and the default thumbnail, with an
 * optional ad header added by addAdHeader.
 */
package com.music.youngtunes.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.music.youngtunes.R;
import com.music.youngtunes.common.ImageLoader;
import com.music.youngtunes.data.bean.YoutubeSearchBean;

import java.util.List;

public class SearchAdapter extends BaseMultiItemQuickAdapter {

  private final Context context;
  private View headerView;
  VideoController videoController;

  public SearchAdapter(Context context, List<YoutubeSearchBean.ItemsBean> list) {
    super(list);
    this.context = context;
    addItemType(0, R.layout.item_recycler_youtube);
  }

  @Override protected void convert(BaseViewHolder helper, Object item) {
    bindItem(helper, (YoutubeSearchBean.ItemsBean) item);
  }

  /**
   * Only view type 0 has its fields bound. snippet, thumbnails and defaultX are read without null
   * checks, so every item needs them.
   */
  protected void bindItem(BaseViewHolder helper, final YoutubeSearchBean.ItemsBean item) {
    switch (helper.getItemViewType()) {
      case 0:
        helper.setText(R.id.tv_title, item.snippet.title)
            .setText(R.id.tv_desc, item.snippet.description);
        ImageView avatar = helper.getView(R.id.iv_avatar);
        ImageLoader.loadImage(context, avatar, item.snippet.thumbnails.defaultX.url);
        break;
    }
  }

  /**
   * The header is inflated, MobileAds initialized, the ad requested and the header added only on
   * the first call.
   */
  public void addAdHeader(Context context){
    if (context == null) return;
    if (headerView == null) {
      headerView = LayoutInflater.from(context)
          .inflate(R.layout.admob_native_ad, null);
      // The Mobile Ads SDK is initialized before the first ad request is made from this header.
      MobileAds.initialize(context, "YOUR_ADMOB_APP_ID");
      NativeExpressAdView mAdView = headerView.findViewById(R.id.adView);

// Start loading the ad in the background.
      mAdView.loadAd(new AdRequest.Builder().build());
      // Added only after the ad load has begun, and only once because of the headerView check.
      addHeaderView(headerView);
    }
  }
}
