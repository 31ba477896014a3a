/*
 * Shows each playlist as a single text row for picking one, reusing inflated rows through a holder
 * kept in the row's tag. The playlist whose name is "_KEY_FAVORITE" is shown as "Favorite" instead
 * of its raw name. setPlayLists and addPlayList change the data and then notify the list so the
 * rows are redrawn.
 */
package com.music.youngtunes.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.music.youngtunes.R;
import com.music.youngtunes.data.bean.PlayList;

import java.util.ArrayList;
import java.util.List;

public class PlayListChooseAdapter extends BaseAdapter {

    /**
     * The constructor and setPlayLists store the given list itself, so addPlayList writes into the
     * caller's list.
     */
    private List<PlayList> playLists = new ArrayList<>();
    private LayoutInflater inflater;

    public PlayListChooseAdapter(Context context, List<PlayList> playLists) {
        this.playLists = playLists;
        this.inflater = LayoutInflater.from(context);
    }

    public void setPlayLists(List<PlayList> playLists) {
        this.playLists = playLists;
        notifyDataSetChanged();
    }

    public void addPlayList(PlayList playList) {
        playLists.add(playList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return playLists.size();
    }

    @Override
    public Object getItem(int position) {
        return playLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so it names a slot, not a playlist.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        PlayListChooseViewHolder holder = null;
        // A recycled row already carries its holder in the tag, so only a new row is inflated and
        // has its TextView looked up.
        if (view == null) {
            view = inflater.inflate(R.layout.item_playlist_choose, viewGroup, false);
            holder = new PlayListChooseViewHolder();
            holder.title = view.findViewById(R.id.title);
            view.setTag(holder);
        } else {
            holder = (PlayListChooseViewHolder) view.getTag();
        }
        // Calling equals on name means every playlist shown needs a non-null name.
        if (playLists.get(position).name.equals("_KEY_FAVORITE")) {
            holder.title.setText("Favorite");
        } else {
            holder.title.setText(playLists.get(position).name);
        }
        return view;
    }


    public final class PlayListChooseViewHolder {
        public TextView title;
    }

}
