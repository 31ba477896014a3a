/*
 * Fills each banner page with its image and, on a tap, opens the banner's playlist as an album
 * screen. bindView loads the image and wires a click that goes through openBanner. openBanner
 * first gives any registered OnBannerClickListener the banner's index and playlist id, then
 * navigates. No title is shown because bindTitle is empty.
 */
package com.music.youngtunes.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.youngtunes.R;
import com.music.youngtunes.common.ImageLoader;
import com.music.youngtunes.common.Navigator;
import com.music.youngtunes.data.bean.Banner;
import com.music.youngtunes.ui.widget.sivin.BaseBannerAdapter;

import java.util.List;

public class BannerAdapter extends BaseBannerAdapter<Banner> {
	private final Context context;
	private OnBannerClickListener clickListener;

	public BannerAdapter(Context context, List<Banner> banners) {
		super(banners);
		this.context = context;
	}

	@Override
	protected void bindTitle(TextView tv, Banner item) {

	}

	@Override
	public void bindView(View view, final Banner data) {
		final ImageView bannerImage = view.findViewById(R.id.banner_img);
		ImageLoader.loadImage(this.context, bannerImage, data.getNew_img());
		bannerImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openBanner(v.getContext(), data);
			}
		});
	}

	/**
	 * The index is found by identity (==) in getData(), so a banner that is equal but not the same
	 * object is not reported. Navigation still happens whether or not a listener is set or a match
	 * is found.
	 */
	private void openBanner(Context context, Banner data) {
		if (clickListener != null) {
			List<Banner> list = getData();
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) == data) {
					clickListener.onBannerClick(i, data.getPlaylist_id());
					break;
				}
			}

		}
		Navigator.openAlbum(context, null, data.getPlaylist_id(), AlbumAdapter.TYPE_CUSTOM, 1);
	}

	public void setOnBannerClickListener(OnBannerClickListener l) {
		this.clickListener = l;
	}

	public interface OnBannerClickListener {
		void onBannerClick(int position, String id);
	}
}
