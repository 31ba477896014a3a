/*
 * Declares the playlist, song, favorite and system notice operations a music data source offers.
 * Every method except getPlayListsNow returns an RxJava Observable, so callers get results, or
 * errors, by subscribing. getPlayListsNow returns a list directly.
 */
package com.music.youngtunes.data;

import com.music.youngtunes.data.bean.MessageBean;
import com.music.youngtunes.data.bean.PlayList;
import com.music.youngtunes.data.bean.SongDetail;
import com.music.youngtunes.data.bean.SongList;

import java.util.List;

import rx.Observable;

/**
 *
 * Main entry point to access data
 */

interface MusicDataSource {

    Observable<List<PlayList>> getPlayLists();
    /**
     * The only synchronous method here; the others return Observables.
     */
    List<PlayList> getPlayListsNow();
    Observable<MessageBean.DataBean.SystemBean> deleteNotice(MessageBean.DataBean.SystemBean systemNotice);
    Observable<PlayList> createPlayList(PlayList playList);
    Observable<PlayList> updatePlayList(PlayList playList);
    Observable<PlayList> deletePlayList(PlayList playList);
    Observable<List<SongList>> insertSongs(List<SongList> songs);
    Observable<SongList> updateSong(SongList song);
    Observable<List<SongList>> removeSongsFromAlbum(List<SongList> songs, String albumId);
    Observable<List<SongList>> removeSongsByName(List<SongList> songs, String name);

    Observable<SongList> setSongFavorite(SongList songList, boolean favorite);
    Observable<PlayList> setPlayListFavorite (PlayList playList, boolean favorite);
    Observable<List<MessageBean.DataBean.SystemBean>> insertNotices(List<MessageBean.DataBean.SystemBean> notices);
    Observable<MessageBean.DataBean.SystemBean> updateNotice(MessageBean.DataBean.SystemBean notice);
    Observable<List<MessageBean.DataBean.SystemBean>> updateNotices(List<MessageBean.DataBean.SystemBean> notices);
    Observable<List<MessageBean.DataBean.SystemBean>> getNotices();
    Observable<List<SongList>> removeFavoriteSongs(List<SongList> songs);
    Observable<List<MessageBean.DataBean.SystemBean>> markNoticesRead();
    /**
     * LocalDataSource fills this SongDetail with presence flags and JSON or comma-joined text
     * instead of song fields.
     */
    Observable<SongDetail> getPlayListSummary();

}
