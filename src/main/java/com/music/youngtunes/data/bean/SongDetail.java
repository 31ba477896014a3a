/*
 * A mutable holder of a song's id, title, artist, album, duration and position, with no checks on
 * any value. Its fields start as 0 or null until they are set.
 */
package com.music.youngtunes.data.bean;

/**
 * A song's details; getPlayListSummary also uses it to pack a summary of the stored playlists.
 */
public class SongDetail {
    private int id;
    private String title;
    private String artist;
    private String album;
    private int duration;
    /**
     * Nothing here keeps position within the bounds of any list.
     */
    private int position;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
