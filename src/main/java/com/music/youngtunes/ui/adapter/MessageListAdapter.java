/*
 * Binds system messages into a list that supports headers and footers, showing an icon, title,
 * body and formatted time in each row. Taps and long presses go to optional listeners. Rows come
 * only from onCreateDefaultViewHolder, and onBindItemViewHolder fills a holder only when it is a
 * MessageViewHolder. With a listener unset, a tap is ignored and a long press returns false, so
 * the press is not consumed.
 */
package com.music.youngtunes.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.youngtunes.R;
import com.music.youngtunes.common.DateFormatter;
import com.music.youngtunes.common.ImageLoader;
import com.music.youngtunes.data.bean.MessageBean;
import com.music.youngtunes.ui.widget.refreshrecyclerview.HeaderFooterAdapter;

public class MessageListAdapter extends HeaderFooterAdapter<MessageBean.DataBean.SystemBean> {
	private Context context;
	private OnMessageClickListener clickListener;
	private OnMessageLongClickListener longClickListener;

	public MessageListAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
		return null;
	}

	@Override
	public RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.msg_layout_item, parent, false);
		return new MessageViewHolder(view);
	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position, int realPosition, final MessageBean.DataBean.SystemBean data) {
		Log.d("onBind==", "onBind-->" + data.getTp_main_title() + "--" + position);
		if (holder instanceof MessageViewHolder) {
			// Loads the icon, then fills the text views. The "" + concatenation makes a null title
			// or body show as the word "null". The effective time is parsed with Long.valueOf, so
			// a non-numeric value throws NumberFormatException during binding.
			ImageLoader.loadImage(context, ((MessageViewHolder) holder).iconView, data.getTp_icon());
			((MessageViewHolder) holder).titleView.setText("" + data.getTp_main_title());
			((MessageViewHolder) holder).subtitleView.setText("" + data.getTp_content());
			((MessageViewHolder) holder).timeView.setText(DateFormatter.formatDate(Long.valueOf(data.getEffective_time())));

			((MessageViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						clickListener.onMessageClick(v, position);
					}
				}
			});
			((MessageViewHolder) holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Returning true only when a listener handled the long press marks it
					// consumed, so the normal click does not fire as well.
					if (longClickListener != null) {
						longClickListener.onMessageLongClick(v, position);
						return true;
					}
					return false;
				}
			});
		}
	}

	public void setOnMessageClickListener(OnMessageClickListener l) {
		this.clickListener = l;
	}

	public void setOnMessageLongClickListener(OnMessageLongClickListener l) {
		this.longClickListener = l;
	}

	/**
	 * Caches the four child views, found once per inflated row, so rebinding avoids repeated
	 * findViewById calls.
	 */
	static class MessageViewHolder extends RecyclerView.ViewHolder {
		private ImageView iconView;
		private TextView titleView;
		private TextView timeView;
		private TextView subtitleView;

		public MessageViewHolder(View itemView) {
			super(itemView);

			iconView = itemView.findViewById(R.id.iv_icon);
			titleView = itemView.findViewById(R.id.tv_title);
			timeView = itemView.findViewById(R.id.tv_time);
			subtitleView = itemView.findViewById(R.id.tv_subtitle);
		}
	}

	public interface OnMessageLongClickListener {
		void onMessageLongClick(View view, int position);
	}

	public interface OnMessageClickListener {
		void onMessageClick(View view, int position);
	}

}
