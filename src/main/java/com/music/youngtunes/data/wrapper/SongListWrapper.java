/*
 * Wraps one SongList in a public field set by the constructor.
 */
package com.music.youngtunes.data.wrapper;

import com.music.youngtunes.data.bean.SongList;

public class SongListWrapper {
    public SongList songList;

    public SongListWrapper(SongList songList) {
        this.songList = songList;
    }
}
