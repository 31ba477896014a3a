/*
 * Pairs a SongList with an int index and a selected flag, all set by the constructor and
 * changeable through setters. Nothing here ties index to any list, so keeping it correct after a
 * reorder is up to the caller.
 */
package com.music.youngtunes.data.wrapper;

import com.music.youngtunes.data.bean.SongList;

public class SongQueueEntry {
    public SongList songList;
    public int index;
    /**
     * The false initializer is always overwritten, since the only constructor assigns selected.
     */
    public boolean selected = false;

    public SongQueueEntry(SongList songList, int index, boolean selected) {
        this.songList = songList;
        this.index = index;
        this.selected = selected;
    }

    public SongList getSongList() {
        return songList;
    }

    public void setSongList(SongList songList) {
        this.songList = songList;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
