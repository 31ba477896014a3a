/*
 * Converts stored playlist and song beans into display models, and serializes them to JSON with
 * Gson. A song becomes an item, and a playlist becomes a category whose items come from the song
 * conversion. The two JSON methods build on those conversions. A null input gives null rather than
 * an empty result.
 */
package com.music.youngtunes.common;

import com.music.youngtunes.data.bean.CategoryItem;
import com.music.youngtunes.data.bean.Category;
import com.music.youngtunes.data.bean.PlayList;
import com.music.youngtunes.data.bean.SongList;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;

public class ModelConverter {

    public static CategoryItem toSongItem(SongList song) {
        CategoryItem item = null;
        if (song != null) {
            item = new CategoryItem();
            // A null id or title becomes an empty string, and every song item gets kind "0".
            item.setId(null == song.getYoutube_id() ? "" : song.getYoutube_id());
            item.setTitle(null == song.song_name ? "" : song.song_name);
            item.setKind("0");
        }
        return item;
    }

    public static List<CategoryItem> toSongItems(List<SongList> songs) {

        List<CategoryItem> items = null;
        if (songs != null) {
            items = new ArrayList<>();
            for (int i = 0; i < songs.size(); i++) {
                // A null element in the list becomes a null entry, because toSongItem returns null
                // for it. The output keeps the same size and order as the input.
                items.add(toSongItem(songs.get(i)));
            }
        }
        return items;
    }

    public static Category toPlaylistItem(PlayList source) {

        Category playlist = null;

        if (source != null) {

            playlist = new Category();
            playlist.setName(source.name == null ? "" : source.name);
            // Songs go through toSongItems, so a playlist with null songs gets null items, not an
            // empty list.
            playlist.setItems(toSongItems(source.songs));
        }

        return playlist;
    }

    public static String toJson(PlayList playList) {
        String json = null;
        // The JSON holds only the song item array, not the playlist name. A null playlist or null
        // songs gives null, and an empty song list gives "[]".
        if (playList != null && playList.songs != null) {
            List<CategoryItem> items = toSongItems(playList.songs);
            json = new Gson().toJson(items);
        }
        return json;
    }

    public static String toPlaylistsJson(List<PlayList> sources) {

        // A null or empty list returns null rather than "[]". A null playlist in the list becomes
        // a null category.
        if (sources != null && sources.size() > 0) {
            List<Category> playlists = new ArrayList<>();
            for(int i = 0; i < sources.size(); i++) {
                playlists.add(toPlaylistItem(sources.get(i)));
            }
            return new Gson().toJson(playlists);
        }
        return null;
    }
}
