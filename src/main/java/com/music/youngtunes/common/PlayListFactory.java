package com.music.youngtunes.common;

import android.content.Context;

import com.music.youngtunes.data.bean.PlayList;

import java.util.Date;

/**
 * The two reserved playlists every store starts with, found again by their fixed names.
 */
public class PlayListFactory {
    public static final String KEY_FAVORITE = "_KEY_FAVORITE";
    public static final String KEY_RECENTLY = "_KEY_RECENTLY";

    /** The favourite songs; the only list stored with favorite set. */
    public static PlayList createFavoritePlayList(Context context) {
        PlayList playList = create(KEY_FAVORITE);
        playList.favorite = true;
        return playList;
    }

    /** The recently played songs. */
    public static PlayList createRecentPlayList(Context context) {
        return create(KEY_RECENTLY);
    }

    private static PlayList create(String name) {
        PlayList playList = new PlayList();
        playList.name = name;
        playList.createdAt = new Date();
        playList.updatedAt = playList.createdAt;
        return playList;
    }
}
