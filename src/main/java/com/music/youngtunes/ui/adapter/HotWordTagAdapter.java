/*
 * Turns hot-search words into tag views for a flow layout and forwards the tapped word to a single
 * listener. The first three positions (0, 1 and 2) use the red tag layout and all others use the
 * normal one, so position 3 is the first normal tag.
 */
package com.music.youngtunes.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.music.youngtunes.R;
import com.music.youngtunes.data.bean.HotWordBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class HotWordTagAdapter extends TagAdapter<HotWordBean.DataBean> {
	private final Context context;
	private final List<HotWordBean.DataBean> words;
	private OnHotWordClickListener listener;

	public HotWordTagAdapter(List<HotWordBean.DataBean> datas, Context context) {
		super(datas);
		this.context = context;
		this.words = datas;
	}

	@Override
	public View getView(FlowLayout parent, int position, HotWordBean.DataBean item) {
		TextView textView = null;
		try {
			if (position <= 2) {
				textView = (TextView) View.inflate(context, R.layout.layout_tags_item_red, null);
			} else {
				textView = (TextView) View.inflate(context, R.layout.layout_tags_item_normal, null);
			}
			textView.setText(item.word);

			// A final copy is needed because the anonymous listener can only capture effectively
			// final locals, and textView is declared with null before the try and then reassigned.
			final TextView finalTextView = textView;
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The word sent is the text on the tag, taken from item.word. The listener must
					// be set before any tap because it is not null-checked.
					listener.onHotWordClick(finalTextView.getText().toString());
				}
			});
		} catch (Exception e) {
		}
		return textView;
	}

	public void setOnHotWordClickListener(OnHotWordClickListener l) {
		this.listener = l;
	}

	public interface OnHotWordClickListener {
		void onHotWordClick(String hotWord);
	}
}
