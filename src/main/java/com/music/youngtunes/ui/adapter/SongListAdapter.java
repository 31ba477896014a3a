/*
 * Shows a song list as rows of "song - artist", marking the row whose song the callback reports as
 * playing. onCreateViewHolder and onBindViewHolder only delegate to inflateViewHolder and
 * bindSongRow. Clicks go to the SongListCallback, which decides what happens. The adapter then
 * refreshes or removes the affected rows so the playing mark and the row count stay in step with
 * the callback's state.
 */
package com.music.youngtunes.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.youngtunes.R;
import com.music.youngtunes.data.bean.SongList;

import java.util.List;

public class SongListAdapter extends RecyclerView.Adapter<SongListAdapter.SongViewHolder> {

    /**
     * The list is held by reference, and a null list gives zero rows.
     */
    private List<SongList> songs;
    private Context context;
    /**
     * Set through setCallback. A row bound while it is null keeps whatever text it had before.
     */
    private SongListCallback callback;

    public SongListAdapter(final Context context, final List<SongList> songs) {
        this.songs = songs;
        this.context = context;
    }

    @Override
    public SongViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final SongViewHolder holder, final int position) {
        bindSongRow(holder, position);
    }

    @Override
    public int getItemCount() {
        return songs == null ? 0 : songs.size();
    }

    public SongViewHolder inflateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.pop_songlist_layout_item, parent, false);
        return new SongViewHolder(view);
    }

    public void bindSongRow(final SongViewHolder holder, final int position) {
        if (holder != null) {
            final String song_name = songs.get(position).getSong_name();
            // For "Song - Artist" the name length is 4 and the text length is 13, so the first
            // span covers [0,4) and the second covers [4,13). The " - " separator therefore takes
            // the artist's style.
            final String text = song_name + " - " + songs.get(position).getArtist_name();
            if (callback != null) {
                final SongList playingSong = callback.getPlayingSong();
                final SongList song = this.songs.get(position);
                // The check is by identity, so only the very object the callback returns counts as
                // playing, not an equal copy.
                if (playingSong == song) {
                    // The playing row shows the icon and styles the name with style2; other rows
                    // hide the icon and use style0. Both use style1 for the rest of the text.
                    holder.playingIcon.setVisibility(View.VISIBLE);
                    final SpannableString spannableString = new SpannableString(text);
                    spannableString.setSpan(new TextAppearanceSpan(this.context, R.style.style2), 0, song_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new TextAppearanceSpan(this.context, R.style.style1), song_name.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.songName.setText(spannableString, TextView.BufferType.SPANNABLE);
                } else {
                    holder.playingIcon.setVisibility(View.GONE);
                    final SpannableString spannableString = new SpannableString(text);
                    spannableString.setSpan(new TextAppearanceSpan(this.context, R.style.style0), 0, song_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new TextAppearanceSpan(this.context, R.style.style1), song_name.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.songName.setText(spannableString, TextView.BufferType.SPANNABLE);
                }
            }
            holder.songName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The playing position is read before onSongClick changes it, so the
                    // previously playing row can still be redrawn afterwards.
                    final int playingPosition = callback.getPlayingPosition();
                    // getAdapterPosition gives the row's position at click time, which can differ
                    // from the bind-time position after earlier insertions or removals.
                    final int position = holder.getAdapterPosition();
                    callback.onSongClick(position, songs.get(position));
                    // Both rows are redrawn, so the mark moves. For example, tapping row 3 while
                    // row 1 plays refreshes rows 3 and 1.
                    notifyItemChanged(position);
                    notifyItemChanged(playingPosition);
                }
            });
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    final int position = holder.getAdapterPosition();
                    // The adapter never removes from songs itself. Because getItemCount reads
                    // songs, the callback must already have taken the song out of that same list
                    // when it returns true.
                    if (callback.onRemoveSong(position, songs.get(position))) {
                        notifyItemRemoved(position);
                    }
                }
            });
        }
    }


    public void setCallback(SongListCallback callback) {
        this.callback = callback;
    }

    /**
     * Holds the three row views looked up once per inflated row.
     */
    public static class SongViewHolder extends RecyclerView.ViewHolder {

        public ImageView playingIcon;
        public TextView songName;
        public ImageView removeButton;

        public SongViewHolder(View itemView) {
            super(itemView);
            if (itemView != null) {
                playingIcon = itemView.findViewById(R.id.iv_playingp);
                songName = itemView.findViewById(R.id.tv_songname);
                removeButton = itemView.findViewById(R.id.iv_remove);
            }
        }
    }


    /**
     * Supplies playing state and handles clicks and removals. Positions are the rows' current
     * adapter positions at the time of the click.
     */
    public interface SongListCallback {

        SongList getPlayingSong();

        int getPlayingPosition();

        void onSongClick(final int position, final SongList song);

        /**
         * Returns true when the song was removed, which is the only case in which the adapter
         * notifies the removal.
         */
        boolean onRemoveSong(final int position, final SongList song);
    }

}
