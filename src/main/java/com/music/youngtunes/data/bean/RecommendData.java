/*
 * Describes a recommended playlist: its cover, tag, description, creator and name as strings, plus
 * the SongList entries it contains. The constructor sets every field at once, and each one can
 * later be replaced alone through its setter. RecommendListData wraps one instance under a data
 * field.
 */
package com.music.youngtunes.data.bean;

import java.io.Serializable;
import java.util.List;

public class RecommendData implements Serializable{

    private  String playlist_cover;
    private   String  playlist_tag;

    private   String  playlist_desc;
    private  String  playlist_creator;
    private   String  playlist_name;
    /**
     * The field holds the list reference passed in as-is, so changes made through that reference
     * also show up here.
     */
    private List<SongList> songs_info;

    /**
     * The last parameter is named list but fills songs_info. The string arguments run in field
     * order: cover, tag, desc, creator, name.
     */
    public RecommendData(String playlist_cover, String playlist_tag, String playlist_desc, String playlist_creator, String playlist_name, List<SongList> list) {
        this.playlist_cover = playlist_cover;
        this.playlist_tag = playlist_tag;
        this.playlist_desc = playlist_desc;
        this.playlist_creator = playlist_creator;
        this.playlist_name = playlist_name;
        this.songs_info = list;
    }

    public String getPlaylist_cover() {
        return playlist_cover;
    }

    public void setPlaylist_cover(String playlist_cover) {
        this.playlist_cover = playlist_cover;
    }

    public String getPlaylist_tag() {
        return playlist_tag;
    }

    public void setPlaylist_tag(String playlist_tag) {
        this.playlist_tag = playlist_tag;
    }

    public String getPlaylist_desc() {
        return playlist_desc;
    }

    public void setPlaylist_desc(String playlist_desc) {
        this.playlist_desc = playlist_desc;
    }

    public String getPlaylist_creator() {
        return playlist_creator;
    }

    public void setPlaylist_creator(String playlist_creator) {
        this.playlist_creator = playlist_creator;
    }

    public String getPlaylist_name() {
        return playlist_name;
    }

    public void setPlaylist_name(String playlist_name) {
        this.playlist_name = playlist_name;
    }

    public List<SongList> getSongs_info() {
        return songs_info;
    }

    public void setSongs_info(List<SongList> songs_info) {
        this.songs_info = songs_info;
    }
}
