/*
 * Binds system messages into msg_layout_item rows through a generic recycler adapter. Each row
 * gets a circular icon, an unread dot, and one listener that handles both tap and long press on
 * the row root. convert runs for each row with its model and position. The listener is optional:
 * with none set, taps do nothing and long presses are not consumed.
 */
package com.music.youngtunes.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.music.youngtunes.R;
import com.music.youngtunes.common.DateFormatter;
import com.music.youngtunes.common.ImageLoader;
import com.music.youngtunes.data.bean.MessageBean;
import com.music.youngtunes.ui.widget.refreshrecyclerview.adapter.BaseRecyclerAdapter;
import com.music.youngtunes.ui.widget.refreshrecyclerview.adapter.CommonViewHolder;

import java.util.List;

public class SystemMessageAdapter extends BaseRecyclerAdapter<MessageBean.DataBean.SystemBean> {
	private OnSystemMessageListener listener;

	public SystemMessageAdapter(Context context, List<MessageBean.DataBean.SystemBean> models) {
		super(context, R.layout.msg_layout_item, models);
	}

	@Override
	public void convert(CommonViewHolder holder, MessageBean.DataBean.SystemBean model, final int position) {
		holder.setText(R.id.tv_title, "" + model.getTp_main_title());
		holder.setText(R.id.tv_subtitle, "" + model.getTp_content());
		// The time is formatted from effective_time parsed as a long, and then "th" is appended. A
		// non-numeric value throws NumberFormatException.
		holder.setText(R.id.tv_time, DateFormatter.formatDate(Long.valueOf(model.getEffective_time())) + "th");

		ImageView iconView = holder.getView(R.id.iv_icon);
		ImageLoader.loadCircleImage(context, iconView, model.getTp_icon(), R.drawable.head_official);

		ImageView redView = holder.getView(R.id.iv_unread);
		// The dot is hidden only when unread is exactly 0; any other value, including a negative
		// one, shows it.
		if (model.getUnread() == 0) {
			redView.setVisibility(View.GONE);
		} else {
			redView.setVisibility(View.VISIBLE);
		}

		holder.setOnClickListener(R.id.ll_msg_root, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(v, position);
				}
			}
		});

		holder.setOnLongClickListener(R.id.ll_msg_root, new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (listener != null) {
					listener.onItemLongClick(v, position);
					return true;
				}
				return false;
			}
		});
	}

	public void setOnSystemMessageListener(OnSystemMessageListener listener) {
		this.listener = listener;
	}

	public interface OnSystemMessageListener {
		void onItemClick(View view, int position);

		void onItemLongClick(View view, int position);
	}

}
