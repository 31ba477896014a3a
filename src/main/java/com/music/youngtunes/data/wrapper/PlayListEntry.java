/*
 * Pairs a PlayList with an optional SongList. The one-argument constructor leaves songList null,
 * so readers must check it before use.
 */
package com.music.youngtunes.data.wrapper;

import com.music.youngtunes.data.bean.PlayList;
import com.music.youngtunes.data.bean.SongList;

public class PlayListEntry {
    public PlayList playList;
    public SongList songList;

    public PlayListEntry(PlayList playList) {
        this.playList = playList;
    }

    public PlayListEntry(PlayList playList, SongList songList) {
        this.playList = playList;
        this.songList = songList;
    }
}
