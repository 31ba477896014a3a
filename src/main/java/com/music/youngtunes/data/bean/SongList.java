/*
 * Serves both as a parsed server row and as a stored table entity. Equality and hashing depend on
 * youtube_id alone, so two objects with different titles or covers but the same id count as the
 * same song.
 */
package com.music.youngtunes.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.Date;

/**
 * One song, as the server lists it and as playlists store it; one row per youtube_id, which is
 * also what makes two songs equal.
 */
@Table("songlist")
public class SongList implements MultiItemEntity, Serializable {
    public String song_name;
    public String artist_name;
    public String cover;
    public String album_name;
    /**
     * With BY_MYSELF the ORM generates no key, so youtube_id must be set before a song is saved.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    public String youtube_id;
    public boolean favorite;
    /**
     * Defaults to the moment the object is built, including through the no-argument constructor.
     */
    public Date updatedAt = new Date();

    public SongList() {
    }

    public SongList(String song_name, String artist_name, String cover, String album_name, String youtube_id) {
        this.song_name = song_name;
        this.artist_name = artist_name;
        this.cover = cover;
        this.album_name = album_name;
        this.youtube_id = youtube_id;
    }

    public String getSong_name() {
        return song_name;
    }

    public String getArtist_name() {
        return artist_name;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public String getYoutube_id() {
        return youtube_id;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // A song with a null id equals nothing, not even itself, so such songs never match in
        // lookups or removals by equals.
        return o instanceof SongList && youtube_id != null && youtube_id.equals(((SongList) o).youtube_id);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal ids give equal hashes, and every song with a null id
        // hashes to 0.
        return youtube_id == null ? 0 : youtube_id.hashCode();
    }
}
