/*
 * Keeps one shared instance. Its init asks PlaylistRepository for the stored playlists and sets
 * MusicApi's recent and favourite fields from the lists whose names match PlayListFactory's
 * reserved keys. The fields are set only when the repository emits, not when init returns. A
 * failure is only logged.
 */
package com.music.youngtunes.common;

import android.content.Context;

import com.music.youngtunes.data.MusicApi;
import com.music.youngtunes.data.PlaylistRepository;
import com.music.youngtunes.data.bean.PlayList;

import java.util.List;

import rx.functions.Action1;

/**
 * Started by App: reads the stored playlists (seeding them on first run), so MusicApi.recentList
 * and MusicApi.favoriteList hold the stored lists from the start.
 */
public class Initializer {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final Initializer instance = new Initializer();

    public static Initializer getInstance() {
        return instance;
    }

    public void init(Context context) {
        PlaylistRepository.getInstance().getPlayLists().subscribe(new Action1<List<PlayList>>() {
            @Override
            public void call(List<PlayList> playLists) {
                // Lists with other names are skipped. If two lists share a reserved name, the
                // later one in the emitted order wins.
                for (PlayList playList : playLists) {
                    if (PlayListFactory.KEY_RECENTLY.equals(playList.name)) {
                        MusicApi.recentList = playList;
                    } else if (PlayListFactory.KEY_FAVORITE.equals(playList.name)) {
                        MusicApi.favoriteList = playList;
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable t) {
                // After an error, MusicApi's fields keep whatever they held before.
                Logger.d("reading playlists failed: " + t);
            }
        });
    }
}
