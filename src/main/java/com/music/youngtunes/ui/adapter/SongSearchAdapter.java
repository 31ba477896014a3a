/*
 * Lists video search results and places a header above them that holds a native ad and, when
 * available, a best-match artist entry. Only item type 0 is registered, and it is bound through
 * convert and bindResult. showBestMatch builds the header: the first call inflates and adds it,
 * and later calls remove the old header before adding a new one. Taps on the best-match block go
 * to the optional OnBestMatchClickListener.
 */
package com.music.youngtunes.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.music.youngtunes.R;
import com.music.youngtunes.common.ImageLoader;
import com.music.youngtunes.data.bean.SongSearchBean;

import java.util.List;

public class SongSearchAdapter extends BaseMultiItemQuickAdapter<SongSearchBean.DataBean.YoutubeResultsBean, BaseViewHolder> {
	private final Context context;
	private View headerView;
	private OnBestMatchClickListener listener;

	public SongSearchAdapter(Context context, List<SongSearchBean.DataBean.YoutubeResultsBean> data) {
		super(data);
		this.context = context;
		// Type 0 maps to the result row layout; bindResult switches on the view type, so any other
		// type would be left unbound.
		addItemType(0, R.layout.item_search_youtube_result);
	}

	@Override
	protected void convert(BaseViewHolder helper, SongSearchBean.DataBean.YoutubeResultsBean item) {
		bindResult(helper, item);
	}

	protected void bindResult(BaseViewHolder holder, SongSearchBean.DataBean.YoutubeResultsBean data) {
		switch (holder.getItemViewType()) {
			case 0:
				// With an uploader, the description uses the first format with duration and
				// uploader. Without one, it uses the second format with duration and view count.
				if (!TextUtils.isEmpty(data.getUploader())) {
					holder.setText(R.id.tv_desc, String.format(context.getResources().getString(R.string.search_youtube_auth), "" + data.getDuration(), "" + data.getUploader()));
				} else {
					holder.setText(R.id.tv_desc, String.format(context.getResources().getString(R.string.search_youtube_auth2), "" + data.getDuration(), "" + data.getViews()));
				}

				holder.setText(R.id.tv_title, data.getTitle());
				ImageView avatarView = holder.getView(R.id.iv_avatar);
				ImageLoader.loadImage(context, avatarView, data.getCover());
				break;
		}

	}

	// Replaces the list header with a fresh ad view and the best-match entry
	public void showBestMatch(Context context, SongSearchBean.DataBean.ServerResultsBean.BestMatchBean match) {
		// A null context returns before any change, so the current header stays in place.
		if (context == null) {
			return;
		}
		// The two branches differ only in that the second removes the existing header first. Both
		// initialise the ads SDK, request a new ad and rebuild the best-match block.
		if (headerView == null) {
			headerView = LayoutInflater.from(context).inflate(R.layout.admob_native_ad, null);
			MobileAds.initialize(context, "ca-app-pub-0000000000000000/0000000000");

			NativeExpressAdView adView = headerView.findViewById(R.id.adView);
			adView.loadAd(new AdRequest.Builder().build());

			View bestMatch = headerView.findViewById(R.id.bestmatch);
			// The best-match block is shown only when match is non-null and has a non-empty artist
			// name; a match whose artist name is empty is hidden too.
			if (null == match) {
				bestMatch.setVisibility(View.GONE);
			} else if (!TextUtils.isEmpty(match.getArtist_name())) {
				bestMatch.setVisibility(View.VISIBLE);
				ImageView avatarView = headerView.findViewById(R.id.iv_avatar);
				TextView title = headerView.findViewById(R.id.tv_title);
				RelativeLayout rl_ctn = headerView.findViewById(R.id.rl_ctn);
				title.setText(String.format(context.getString(R.string.search_match_text), "" + match.getArtist_name()));
				ImageLoader.loadImage(context, avatarView, match.getPlaylist_cover());
				// The listener captures match, so each rebuilt header reports the match it was
				// built with. With no listener set, a tap does nothing.
				rl_ctn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onBestMatchClick(match);
						}
					}
				});
			} else {
				bestMatch.setVisibility(View.GONE);
			}

			addHeaderView(headerView);
			notifyDataSetChanged();
		} else {
			// Removing first keeps the previous header from staying in the list next to the new
			// one.
			removeHeaderView(headerView);
			headerView = LayoutInflater.from(context).inflate(R.layout.admob_native_ad, null);
			MobileAds.initialize(context, "ca-app-pub-0000000000000000/0000000000");

			NativeExpressAdView adView = headerView.findViewById(R.id.adView);
			adView.loadAd(new AdRequest.Builder().build());

			View bestMatch = headerView.findViewById(R.id.bestmatch);
			if (null == match) {
				bestMatch.setVisibility(View.GONE);
			} else if (!TextUtils.isEmpty(match.getArtist_name())) {
				bestMatch.setVisibility(View.VISIBLE);
				RelativeLayout rl_ctn = headerView.findViewById(R.id.rl_ctn);
				ImageView avatarView = headerView.findViewById(R.id.iv_avatar);
				TextView title = headerView.findViewById(R.id.tv_title);
				title.setText(String.format(context.getString(R.string.search_match_text), "" + match.getArtist_name()));
				ImageLoader.loadImage(context, avatarView, match.getPlaylist_cover());
				rl_ctn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onBestMatchClick(match);
						}
					}
				});
			} else {
				bestMatch.setVisibility(View.GONE);
			}

			addHeaderView(headerView);
			notifyDataSetChanged();
		}
	}

	public void setOnBestMatchClickListener(OnBestMatchClickListener l) {
		listener = l;
	}

	public interface OnBestMatchClickListener {
		void onBestMatchClick(SongSearchBean.DataBean.ServerResultsBean.BestMatchBean match);
	}

}
