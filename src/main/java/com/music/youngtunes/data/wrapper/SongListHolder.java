/*
 * Holds one replaceable SongList. Its field is package-private, so classes in this package can
 * also reach it directly.
 */
package com.music.youngtunes.data.wrapper;

import com.music.youngtunes.data.bean.SongList;

public class SongListHolder {
    SongList songList ;

    public SongList getSongList() {
        return songList;
    }

    public void setSongList(SongList songList) {
        this.songList = songList;
    }

    public SongListHolder(SongList songList) {
        this.songList = songList;
    }
}
