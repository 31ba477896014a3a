/*
 * Singleton repository that fulfils MusicDataSource by forwarding each operation to a
 * LocalDataSource built over the LiteOrm instance. Only getPlayLists does more than forward: each
 * list its observable emits is copied into an in-memory cache, which getPlayListsNow returns
 * without waiting. The cache stays empty until some subscriber to getPlayLists receives a result.
 * Writes such as createPlayList or deletePlayList do not touch the cache, which only changes the
 * next time getPlayLists emits.
 */
package com.music.youngtunes.data;

import com.music.youngtunes.base.App;
import com.music.youngtunes.common.Logger;
import com.music.youngtunes.data.bean.MessageBean;
import com.music.youngtunes.data.bean.PlayList;
import com.music.youngtunes.data.bean.SongDetail;
import com.music.youngtunes.data.bean.SongList;
import com.music.youngtunes.data.database.LiteOrmProvider;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/*
   This repository covers the local data source only,
   and there is no remote data source.
 */

public class PlaylistRepository implements MusicDataSource {
    /**
     * volatile keeps the double-checked lock in getInstance sound, so no thread can see a partly
     * built instance.
     */
    private volatile static PlaylistRepository instance;

    @Override
    public Observable<List<PlayList>> getPlayLists() {
        // doOnNext runs only when a subscriber receives a list, so calling getPlayLists without
        // subscribing leaves the cache as it was.
        return localStore.getPlayLists().doOnNext(new Action1<List<PlayList>>() {
            @Override
            public void call(List<PlayList> playLists) {
                updatePlayLists(playLists);
            }

            public void updatePlayLists(List<PlayList> playLists) {
                // Clearing and refilling in place means a list reference returned earlier by
                // getPlayListsNow also sees the new contents.
                PlaylistRepository.this.playlists.clear();
                PlaylistRepository.this.playlists.addAll(playLists);
            }
        });
    }

    private List<PlayList> playlists = new ArrayList<>();
    @Override
    public List<PlayList> getPlayListsNow() {
        // Returns the live cached list rather than a copy, so a caller that modifies it changes
        // the cache for everyone.
        return playlists == null ? new ArrayList<PlayList>(0) : playlists;
    }

    @Override
    public Observable<PlayList> createPlayList(PlayList playList) {
        return localStore.createPlayList(playList);
    }

    @Override
    public Observable<PlayList> updatePlayList(PlayList playList) {
        return localStore.updatePlayList(playList);
    }

    @Override
    public Observable<PlayList> deletePlayList(PlayList playList) {
        return localStore.deletePlayList(playList);
    }

    @Override
    public Observable<List<SongList>> insertSongs(List<SongList> songLists) {
        return localStore.insertSongs(songLists);
    }

    @Override
    public Observable<SongList> updateSong(SongList song) {
        return localStore.updateSong(song);
    }

    @Override
    public Observable<SongList> setSongFavorite(SongList song, boolean favor) {
        return localStore.setSongFavorite(song, favor);
    }

    @Override
    public Observable<PlayList> setPlayListFavorite(PlayList playList, boolean favor) {
        return localStore.setPlayListFavorite(playList, favor);
    }

    @Override
    public Observable<MessageBean.DataBean.SystemBean> deleteNotice(MessageBean.DataBean.SystemBean item) {
        return localStore.deleteNotice(item);
    }

    @Override
    public Observable<List<MessageBean.DataBean.SystemBean>> insertNotices(List<MessageBean.DataBean.SystemBean> notices) {
        // Logs before delegating, so the log line appears even when the insert itself later fails.
        Logger.d("insertNotices==");
        return localStore.insertNotices(notices);
    }

    @Override
    public Observable<MessageBean.DataBean.SystemBean> updateNotice(MessageBean.DataBean.SystemBean notice) {
        return localStore.updateNotice(notice);
    }

    @Override
    public Observable<List<MessageBean.DataBean.SystemBean>> updateNotices(List<MessageBean.DataBean.SystemBean> notices) {
        return localStore.updateNotices(notices);
    }

    @Override
    public Observable<List<MessageBean.DataBean.SystemBean>> markNoticesRead() {
        return localStore.markNoticesRead();
    }

    @Override
    public Observable<List<MessageBean.DataBean.SystemBean>> getNotices() {
        return localStore.getNotices();
    }

    @Override
    public Observable<SongDetail> getPlayListSummary() {
        return localStore.getPlayListSummary();
    }

    @Override
    public Observable<List<SongList>> removeFavoriteSongs(List<SongList> songLists) {
        return localStore.removeFavoriteSongs(songLists);
    }

    @Override
    public Observable<List<SongList>> removeSongsByName(List<SongList> songLists, String name) {
        return localStore.removeSongsByName(songLists, name);
    }

    @Override
    public Observable<List<SongList>> removeSongsFromAlbum(List<SongList> songLists, String albumId) {
        return localStore.removeSongsFromAlbum(songLists, albumId);
    }

    private LocalDataSource localStore;
    /**
     * Private so instances come only from getInstance; it needs App.getInstance() to be available
     * when first called.
     */
    private PlaylistRepository(){
        localStore = new LocalDataSource(App.getInstance(), LiteOrmProvider.getInstance());
    }

    public static PlaylistRepository getInstance() {
        // The unlocked check skips synchronization once the instance exists, and the second check
        // inside the lock stops two racing threads from each building one.
        if (instance == null) {
            synchronized (PlaylistRepository.class) {
                if (instance == null) {
                    instance = new PlaylistRepository();
                }
            }
        }
        return instance;
    }
}
