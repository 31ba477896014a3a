/*
 * Fills an adapter-view list of operation entries, each an icon and a label taken from a
 * CountedTitle. getView reuses recycled rows through the holder stored in the view's tag, so
 * findViewById runs only when a row is first inflated. A null list counts as empty.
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
import com.music.youngtunes.data.bean.CountedTitle;

import java.util.ArrayList;

public class OperatorAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CountedTitle> items;

	public OperatorAdapter(Context context, ArrayList<CountedTitle> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OperatorViewHolder holder = null;
		if (null == convertView) {
			holder = new OperatorViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.song_list_operator_layout, null, false);
			holder.icon = convertView.findViewById(R.id.iv_icon);
			holder.descView = convertView.findViewById(R.id.tv_desc_text);
			convertView.setTag(holder);
		} else {
			holder = (OperatorViewHolder) convertView.getTag();
		}

		// getCount() of each CountedTitle is used here as a drawable resource id, so it must hold
		// a valid resource id.
		holder.icon.setImageResource(items.get(position).getCount());
		holder.descView.setText(items.get(position).getLabel());
		return convertView;
	}

	static class OperatorViewHolder {
		ImageView icon;
		TextView descView;
	}
}
