package com.music.youngtunes.data.bean;

import java.io.Serializable;

/**
 * One home banner: its image and the playlist it opens.
 */
public class Banner implements Serializable {
    private String new_img;
    private String playlist_id;

    public String getNew_img() {
        return new_img;
    }

    public String getPlaylist_id() {
        return playlist_id;
    }
}
