/*
 * Shows playlists in an adapter-view list, each row with a cover, the playlist name and its song
 * count. Recycled rows keep their child views in a PlayListViewHolder set as the tag, so the
 * lookup happens only on first inflation. A null list yields zero rows.
 */
package com.music.youngtunes.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.youngtunes.R;
import com.music.youngtunes.common.ImageLoader;
import com.music.youngtunes.data.bean.PlayList;

import java.util.List;

public class PlayListAdapter extends BaseAdapter {
	private Context context;
	private List<PlayList> playLists;

	public PlayListAdapter(Context context, List<PlayList> lists) {
		this.context = context;
		this.playLists = lists;
	}

	@Override
	public int getCount() {
		return playLists == null ? 0 : playLists.size();
	}

	@Override
	public Object getItem(int position) {
		return playLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlayListViewHolder holder = null;
		if (null == convertView) {
			holder = new PlayListViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.nplay_list_layout, null, false);
			holder.cover = convertView.findViewById(R.id.iv_play_list);
			holder.nameView = convertView.findViewById(R.id.tv_playlist_name);
			holder.countView = convertView.findViewById(R.id.tv_count);
			convertView.setTag(holder);
		} else {
			holder = (PlayListViewHolder) convertView.getTag();
		}

		holder.nameView.setText("" + playLists.get(position).name);
		// The count is the size of the playlist's songs list, inserted as a string into the
		// song_size format; 12 songs puts "12" into that template. songs must not be null.
		holder.countView.setText(String.format(context.getString(R.string.song_size), "" + playLists.get(position).songs.size()));
		// No image URL is given; only the playlist_self resource is supplied as the placeholder.
		ImageLoader.loadPlaceholderImage(context, holder.cover, "", R.drawable.playlist_self);
		return convertView;
	}

	static class PlayListViewHolder {
		ImageView cover;
		TextView nameView;
		TextView countView;
	}
}
