/*
 * Shows past search keywords as a list: tapping a row reruns it as a search, and the cancel icon
 * deletes it. The adapter holds the caller's list directly, so addKeyword, clearKeywords and the
 * row delete all change that same list. Each then redraws everything with notifyDataSetChanged.
 * Both listeners are called without null checks, so setHotWordListener and setClearListener must
 * run before any row can be tapped.
 */
package com.music.youngtunes.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.youngtunes.R;
import com.music.youngtunes.common.PointEvent;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
	private List<String> keywords;
	private OnClearListener clearListener;
	private HotWordTagAdapter.OnHotWordClickListener hotWordListener;

	public HistoryAdapter(List<String> keywords) {
		this.keywords = keywords;
	}

	public List<String> getKeywords() {
		return keywords;
	}

	/**
	 * Duplicates are detected with equals, so re-adding an existing keyword keeps its position and
	 * causes no redraw.
	 */
	public void addKeyword(String keyword) {
		if (!keywords.contains(keyword)) {
			keywords.add(keyword);
			notifyDataSetChanged();
		}
	}

	public void clearKeywords() {
		keywords.clear();
		notifyDataSetChanged();
	}

	@Override
	public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
		return new HistoryViewHolder(view);
	}

	@Override
	public void onBindViewHolder(HistoryViewHolder holder, final int position) {
		holder.textView.setText(keywords.get(position));
		holder.textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs the tap through PointEvent, passing "3" and the keyword, before handing the
				// keyword to the listener.
				PointEvent.reportSearchClick("3", ""+ keywords.get(position));
				hotWordListener.onHotWordClick(keywords.get(position));
			}
		});
		holder.clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is the value captured at bind time; the full redraw rebinds the rows,
				// so later taps use current indices.
				keywords.remove(position);
				notifyDataSetChanged();
				clearListener.onClear();
			}
		});
	}
	public void setHotWordListener(HotWordTagAdapter.OnHotWordClickListener l) {
		this.hotWordListener = l;
	}
	public void setClearListener(OnClearListener clearListener) {
		this.clearListener = clearListener;
	}

	@Override
	public int getItemCount() {
		return this.keywords.size();
	}

	protected static class HistoryViewHolder extends RecyclerView.ViewHolder {
		public TextView textView;
		public ImageView clearButton;

		public HistoryViewHolder(View itemView) {
			super(itemView);
			textView = itemView.findViewById(R.id.item_tv_title);
			clearButton = itemView.findViewById(R.id.iv_cancel);
		}
	}

	public interface OnClearListener {
		void onClear();
	}
}
