package com.music.youngtunes.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of /show_tag_playlists/: a status and the tag's playlists.
 */
public class TagPlaylistBean implements Serializable {
    public int status;
    public List<RecomendBean> data;
}
