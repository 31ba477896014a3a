/*
 * Keeps playlists, songs and system notices in a local LiteOrm database and serves each operation
 * as an RxJava Observable. Nothing touches the database until a subscriber subscribes, and the
 * work then runs on the subscribing thread. All methods share one LiteOrm handle. The Context is
 * used only to build the default favorite and recent playlists and to read cached album flags.
 * Several reads first seed those two default playlists when the table is empty, then sort the
 * first playlist's songs newest first. Most writes emit the changed object when LiteOrm returns a
 * positive result, and an error otherwise.
 */
package com.music.youngtunes.data;

import android.content.Context;
import android.util.Log;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.music.youngtunes.common.ModelConverter;
import com.music.youngtunes.common.PlayListFactory;
import com.music.youngtunes.common.SimpleCache;
import com.music.youngtunes.data.bean.MessageBean;
import com.music.youngtunes.data.bean.PlayList;
import com.music.youngtunes.data.bean.SongDetail;
import com.music.youngtunes.data.bean.SongList;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 *
 * Concrete implementation of a data source as a local db.
 */

class LocalDataSource implements MusicDataSource {

    /**
     * Log tag for the messages written when the default playlists are seeded.
     */
    private static final String TAG = "AppLocalDataSource";
    private Context context;
    /**
     * Shared by every observable below; each one queries or writes through it at subscription
     * time, not when the method is called.
     */
    private LiteOrm liteOrm;


    /**
     * Only stores its arguments; no database work happens here.
     */
    public LocalDataSource(Context context, LiteOrm liteOrm) {
        this.context = context;
        this.liteOrm = liteOrm;

    }


    @Override
    public Observable<List<PlayList>> getPlayLists() {
        // Observable.create defers the query, so each subscription reads the current table again.
        return Observable.create(new Observable.OnSubscribe<List<PlayList>>() {
            @Override
            public void call(Subscriber<? super List<PlayList>> subscriber) {
                List<PlayList> playListList = liteOrm.query(PlayList.class);

                // A first run has no playlists, so favorite and then recent are saved. They are
                // added to the returned list in that order, so favorite sits at index 0, and they
                // are added whether or not save returned 1.
                if (playListList.isEmpty()) {
                    //建立預設喜愛清單
                    PlayList favorite = PlayListFactory.createFavoritePlayList(context);
                    long ret = liteOrm.save(favorite);
                    Log.d(TAG, "Create default playlist(Favorite) with " + (ret == 1 ? "success" : "failure"));
                    playListList.add(favorite);

                    PlayList recently= PlayListFactory.createRecentPlayList(context);
                    ret = liteOrm.save(recently);
                    Log.d(TAG, "Create default playlist(recent) with " + (ret == 1 ? "success" : "failure"));
                    playListList.add(recently);

                }
            // 對最新收藏音樂進行排序
                Collections.sort(playListList.get(0).songs, new Comparator<SongList>() {
                    @Override
                    public int compare(SongList song, SongList song1) {
                        // Compares song1 to song, the reverse of the argument order, so later
                        // updatedAt values sort first. For example, songs updated at times 10 and
                        // 20 come out 20, 10. Only the playlist at index 0 is sorted: the favorite
                        // list after seeding, otherwise whichever row LiteOrm returned first.
                        return song1.updatedAt.compareTo(song.updatedAt);
                    }
                });
                // Emits every playlist, including the two defaults.
                subscriber.onNext(playListList);
                subscriber.onCompleted();
            }
        });
    }



    @Override
    public List<PlayList> getPlayListsNow() {
        return null;
    }

    @Override
    public Observable<PlayList> createPlayList(final PlayList playList) {
        return Observable.create(new Observable.OnSubscribe<PlayList>() {
            @Override
            public void call(Subscriber<? super PlayList> subscriber) {
                // One Date for both fields, so a new playlist starts with createdAt equal to
                // updatedAt.
                Date currentDate = new Date();
                playList.createdAt = currentDate;
                playList.updatedAt = currentDate;

                // With Abort, a key clash makes the insert fail rather than overwrite; a result of
                // zero or less becomes onError.
                long ret = liteOrm.insert(playList, ConflictAlgorithm.Abort);
                if (ret > 0) {
                    subscriber.onNext(playList);
                } else {
                    subscriber.onError(new Exception("Create play list failed"));
                }
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<PlayList> updatePlayList(final PlayList playList) {
        return Observable.create(new Observable.OnSubscribe<PlayList>() {
            @Override
            public void call(Subscriber<? super PlayList> subscriber) {
                // The timestamp is set before the update so that the stored row carries the edit
                // time.
                playList.updatedAt = new Date();
                long ret = liteOrm.update(playList, ConflictAlgorithm.Abort);
                if (ret > 0) {
                    subscriber.onNext(playList);
                } else {
                    subscriber.onError(new Exception("Update play list failed"));
                }
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<PlayList> deletePlayList(final PlayList playList) {
        return Observable.create(new Observable.OnSubscribe<PlayList>() {
            @Override
            public void call(Subscriber<? super PlayList> subscriber) {
                // Zero rows deleted, for instance when the playlist was never stored, is reported
                // as an error.
                long ret = liteOrm.delete(playList);
                if (ret > 0) {
                    subscriber.onNext(playList);
                } else {
                    subscriber.onError(new Exception("Delete play list failed"));
                }
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<List<SongList>> insertSongs(final List<SongList> songs) {
        return Observable.create(new Observable.OnSubscribe<List<SongList>>() {
            @Override
            public void call(Subscriber<? super List<SongList>> subscriber) {
                // The result of each insert is not checked, so one song failing does not stop the
                // loop or the emission.
                for (SongList song : songs) {
                    liteOrm.insert(song, ConflictAlgorithm.Abort);
                }
                // Emits the whole SongList table after the inserts, not just the songs passed in.
                subscriber.onNext(liteOrm.query(SongList.class));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<SongList> updateSong(final SongList song) {
        return Observable.create(new Observable.OnSubscribe<SongList>() {
            @Override
            public void call(Subscriber<? super SongList> subscriber) {
                song.updatedAt = new Date();
                // Updated without a conflict algorithm, unlike the playlist update above.
                long ret = liteOrm.update(song);
                if (ret > 0) {
                    subscriber.onNext(song);
                } else {
                    subscriber.onError(new Exception("Update song failed"));
                }
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<SongList> setSongFavorite(final SongList song, final boolean favorite) {
        return Observable.create(new Observable.OnSubscribe<SongList>() {
            @Override
            public void call(Subscriber<? super SongList> subscriber) {
                // Favorite playlists are found by the favorite column equal to the string form of
                // true. If there are none, a new favorite playlist is built in memory; the Replace
                // insert below is what stores it.
                List<PlayList> favoritedList = liteOrm.query(QueryBuilder.create(PlayList.class).whereEquals("favorite", String.valueOf(true)));
                if (favoritedList.isEmpty()) {
                    favoritedList.add(PlayListFactory.createFavoritePlayList(context));
                }
                PlayList favoritePlaylist = favoritedList.get(0);

                // Changes the caller's song object as well as the stored row.
                song.favorite = favorite;  //更新我喜愛的最愛或從最愛選單中選取移除
                favoritePlaylist.updatedAt = new Date();
                // New favorites are passed to addSong with position 0, so the newest one leads the
                // list; unfavoriting calls removeSong instead.
                if (favorite) {     //如果是最新加入的就排在第一
                    favoritePlaylist.addSong(song, 0);
                } else {
                    favoritePlaylist.removeSong(song);
                }
                song.updatedAt = new Date();
                // The song's own save result is ignored. Success depends only on the favorite
                // playlist's insert, yet the song is what gets emitted.
                liteOrm.insert(song, ConflictAlgorithm.Replace);
                long ret = liteOrm.insert(favoritePlaylist, ConflictAlgorithm.Replace);
                if (ret > 0) {
                    subscriber.onNext(song);
                } else {
                    if (favorite) {
                        subscriber.onError(new Exception("Set song as favorite failed"));
                    } else {
                        subscriber.onError(new Exception("Set song as unfavorite failed"));
                    }
                }
                subscriber.onCompleted();
            }
        });
    }



    @Override
    public Observable<PlayList> setPlayListFavorite(final PlayList playList, final boolean favorite) {
        return Observable.create(new Observable.OnSubscribe<PlayList>() {
            @Override
            public void call(Subscriber<? super PlayList> subscriber) {
                //得到所有喜愛的清單
                List<PlayList> favoritedList = liteOrm.query(QueryBuilder.create(PlayList.class).whereEquals("favorite", String.valueOf(true)));
                // Same fallback as in setSongFavorite: an unsaved favorite playlist is built when
                // none is stored.
                if (favoritedList.isEmpty()) {
                    favoritedList.add(PlayListFactory.createFavoritePlayList(context));
                }
                PlayList favoritePlaylist = favoritedList.get(0);
                // A null playlist or one with no songs skips the loop, but the favorite playlist
                // is still saved with a new updatedAt and emitted.
                if (playList != null && playList.songs != null && playList.songs.size() > 0) {
                    List<SongList> songs = playList.songs;
                    for (int i = 0; i < songs.size(); i++) {
                        SongList song = songs.get(i);
                        // Same object as song; the flag is set on the caller's list entries.
                        songs.get(i).favorite= favorite;  //更新我喜愛的最愛或從最愛選單中選取移除
                        if (favorite) {     //如果是最新加入的就排在第一
                            favoritePlaylist.addSong(song, 0);
                        } else {
                            favoritePlaylist.removeSong(song);
                        }
                        song.updatedAt = new Date();
                        // Each song is saved with Replace inside the loop; these results are not
                        // checked.
                        liteOrm.insert(song, ConflictAlgorithm.Replace);
                    }
                }

                favoritePlaylist.updatedAt = new Date();
                long ret = liteOrm.insert(favoritePlaylist, ConflictAlgorithm.Replace);
                if (ret > 0) {
                    // Emits the favorite playlist, not the playlist passed in. The error texts
                    // below speak of a song even though a whole playlist was processed.
                    subscriber.onNext(favoritePlaylist);
                } else {
                    if (favorite) {
                        subscriber.onError(new Exception("Set song as favorite failed"));
                    } else {
                        subscriber.onError(new Exception("Set song as unfavorite failed"));
                    }
                }
                subscriber.onCompleted();
            }
        });
    }


    @Override
    public Observable<MessageBean.DataBean.SystemBean> deleteNotice(final MessageBean.DataBean.SystemBean systemBean) {
        return Observable.create(new Observable.OnSubscribe<MessageBean.DataBean.SystemBean>() {
            @Override
            public void call(Subscriber<? super MessageBean.DataBean.SystemBean> subscriber) {
                // A result of zero, meaning no matching row, becomes onError.
                long ret = liteOrm.delete(systemBean);
                if (ret > 0) {
                    subscriber.onNext(systemBean);
                } else {
                    subscriber.onError(new Exception("Delete SystemBean  failed"));
                }
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<List<MessageBean.DataBean.SystemBean>> insertNotices(final List<MessageBean.DataBean.SystemBean> notices) {
        return Observable.create(new Observable.OnSubscribe<List<MessageBean.DataBean.SystemBean>>() {
            @Override
            public void call(Subscriber<? super List<MessageBean.DataBean.SystemBean>> subscriber) {
                for (MessageBean.DataBean.SystemBean systemBean : notices) {
                    // Each notice is inserted with Abort and its result is not checked.
                    liteOrm.insert(systemBean, ConflictAlgorithm.Abort);
                }
                List<MessageBean.DataBean.SystemBean> noticesResult = liteOrm.query(MessageBean.DataBean.SystemBean.class);
                // Success means the notice table is non-empty after the inserts. Inserting into a
                // table that already holds rows succeeds even if every new insert failed, while an
                // empty list into an empty table is an error.
                if (noticesResult == null || noticesResult.size() <= 0) {
                    subscriber.onError(new Exception("insert notice failed"));
                    Log.d("onGetNoticeList>","failed");
                    // Returning here keeps onNext and onCompleted from following the error.
                    return;
                }
                Log.d("onGetNoticeList>","success");
                subscriber.onNext(noticesResult);
                subscriber.onCompleted();
            }
        });
    }


    @Override
    public Observable<MessageBean.DataBean.SystemBean> updateNotice(final MessageBean.DataBean.SystemBean notice) {
        return Observable.create(new Observable.OnSubscribe<MessageBean.DataBean.SystemBean>() {
            @Override
            public void call(Subscriber<? super MessageBean.DataBean.SystemBean> subscriber) {
                // The update result alone decides between emitting the notice and onError.
                long ret = liteOrm.update(notice);
                if (ret > 0) {
                    subscriber.onNext(notice);
                } else {
                    subscriber.onError(new Exception("Update SystemBean failed"));
                }
                subscriber.onCompleted();
            }
        });
    }




    @Override
    public Observable<List<MessageBean.DataBean.SystemBean>> updateNotices(final List<MessageBean.DataBean.SystemBean> notices) {
        return Observable.create(new Observable.OnSubscribe<List<MessageBean.DataBean.SystemBean>>() {
            @Override
            public void call(Subscriber<? super List<MessageBean.DataBean.SystemBean>> subscriber) {
                for (MessageBean.DataBean.SystemBean notice : notices) {
                    // Updated one by one with Replace; the individual results are not checked.
                    liteOrm.update(notice, ConflictAlgorithm.Replace);
                }
                List<MessageBean.DataBean.SystemBean> noticesResult = liteOrm.query(MessageBean.DataBean.SystemBean.class);
                // The empty if-branch means only an empty table is an error; otherwise the whole
                // table is emitted, not just the updated notices.
                if (noticesResult != null &&  noticesResult.size()>0 ) {
                }else{
                    subscriber.onError(new Exception("update notices failed"));
                    return;
                }

                subscriber.onNext(noticesResult);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<List<MessageBean.DataBean.SystemBean>> getNotices() {
        return Observable.create(new Observable.OnSubscribe<List<MessageBean.DataBean.SystemBean>>() {
            @Override
            public void call(Subscriber<? super List<MessageBean.DataBean.SystemBean>> subscriber) {
                List<MessageBean.DataBean.SystemBean>  notices = liteOrm.query(MessageBean.DataBean.SystemBean.class);
                // No stored notices gives an empty list and completion, not an error.
                if(notices.isEmpty()){
                    subscriber.onNext(notices);
                    subscriber.onCompleted();
                    return;
                }
                if(notices!=null){
                    // Newest effective time first
                    Collections.sort(notices, new Comparator<MessageBean.DataBean.SystemBean>() {
                        @Override
                        public int compare(MessageBean.DataBean.SystemBean o1, MessageBean.DataBean.SystemBean o2) {
                            // effective_time strings are compared lexically and the result is
                            // negated, so the greater string comes first. That is newest first
                            // only when all times share one fixed-width format.
                            String t1=o1.getEffective_time();
                            String t2=o2.getEffective_time();
                            if(t1!=null && t2!=null)
                                return -t1.compareTo(t2);
                            // When either time is null the comparator returns 1, which places o1
                            // after o2 whatever the order of the arguments.
                            return 1;
                        }
                    });}
                else {
                    subscriber.onError(new Exception("sort notice failed"));
                }

                subscriber.onNext(notices);
                subscriber.onCompleted();
            }
        });
    }





    @Override
    public Observable<List<MessageBean.DataBean.SystemBean>> markNoticesRead() {
        return Observable.create(new Observable.OnSubscribe<List<MessageBean.DataBean.SystemBean>>() {
            @Override
            public void call(Subscriber<? super List<MessageBean.DataBean.SystemBean>> subscriber) {
                List<MessageBean.DataBean.SystemBean> notices = liteOrm.query(MessageBean.DataBean.SystemBean.class);
                for (MessageBean.DataBean.SystemBean notice : notices) {
                    // Clears the unread count on each stored notice and writes it back with
                    // Replace.
                    notice.setUnread(0);
                    liteOrm.update(notice, ConflictAlgorithm.Replace);
                }
                // The table is re-read so the emitted notices are the stored ones after the
                // updates; an empty table becomes an error, as in updateNotices.
                List<MessageBean.DataBean.SystemBean> noticesResult = liteOrm.query(MessageBean.DataBean.SystemBean.class);
                if (noticesResult != null &&  noticesResult.size()>0) {
                }else{
                    subscriber.onError(new Exception("update notices failed"));
                    return;
                }
                subscriber.onNext(noticesResult);
                subscriber.onCompleted();
            }
        });
    }




    @Override
    public Observable<SongDetail> getPlayListSummary() {
        return Observable.create(new Observable.OnSubscribe<SongDetail>() {
            @Override
            public void call(Subscriber<? super SongDetail> subscriber) {
                // The SongDetail fields are used as a summary record rather than song data. id and
                // title flag and carry the favorite playlist as JSON. position and artist do the
                // same for the other playlists. duration and album carry the comma-joined favorite
                // album ids.
                SongDetail songDetail=new SongDetail();
                List<PlayList> favoritedList = liteOrm.query(QueryBuilder.create(PlayList.class).whereEquals("favorite", String.valueOf(true)));
                if (favoritedList.isEmpty()) {
                    favoritedList.add(PlayListFactory.createFavoritePlayList(context));
                }
                PlayList favoritePlaylist = favoritedList.get(0);

                //檢查是否已加入我的最愛以及是否在我的喜愛收藏裡
                if (favoritePlaylist != null && favoritePlaylist.songs != null && favoritePlaylist.songs.size() > 0) {
                    // id 1 with the favorite playlist as JSON when it has songs; otherwise id 0
                    // and an empty title.
                    songDetail.setId(1);
                    songDetail.setTitle(ModelConverter.toJson(favoritePlaylist));
                }else{
                    songDetail.setId(0);
                    songDetail.setTitle("");
                }
                // A second query of all playlists, with the same seeding and sorting as in
                // getPlayLists, so that a first call also creates the defaults.
                List<PlayList> list = liteOrm.query(PlayList.class);
                if (list.isEmpty()) {
                    //建立預設喜愛清單
                    PlayList favorite = PlayListFactory.createFavoritePlayList(context);
                    long ret = liteOrm.save(favorite);
                    Log.d(TAG, "Create default playlist(Favorite) with " + (ret == 1 ? "success" : "failure"));
                    list.add(favorite);

                    PlayList recently= PlayListFactory.createRecentPlayList(context);
                    ret = liteOrm.save(recently);
                    Log.d(TAG, "Create default playlist(recent) with " + (ret == 1 ? "success" : "failure"));
                    list.add(recently);
                }

                // 將最新收藏的加個排序
                Collections.sort(list.get(0).songs, new Comparator<SongList>() {
                    @Override
                    public int compare(SongList song, SongList song1) {
                        return song1.updatedAt.compareTo(song.updatedAt);
                    }
                });

                //遍例所有的清單
                for (PlayList playlist: list) {

                    //如果是最近聽取的清單
                    if (playlist.name.equals("_KEY_RECENTLY")) {
                        // Playlists are matched by name, and the static MusicApi fields are set to
                        // the objects from this query.
                        MusicApi.recentList = playlist;  //設定到全域的最近聽取清單
                    }else if (playlist.name.equals("_KEY_FAVORITE")) {
                        MusicApi.favoriteList = playlist; //如果是我的最愛

                    }
                }
                //移除最新與喜愛清單
                list.remove(MusicApi.recentList);
                // Removes the recent and favorite entries by the objects just stored in MusicApi,
                // leaving only the other playlists in list.
                list.remove(MusicApi.favoriteList);
                if (list != null && list.size() > 0) {
                    // position 1 with the remaining playlists as JSON when any are left; otherwise
                    // position 0 and an empty artist.
                    songDetail.setPosition(1);
                    songDetail.setArtist(ModelConverter.toPlaylistsJson(list));
                }else{
                    songDetail.setPosition(0);
                    songDetail.setArtist("");
                }

                StringBuffer sb=new StringBuffer();
                for (int i=0;i<list.size();i++){
                    //喜愛專輯
                    String albumId=list.get(i).albumId;
                    if(albumId!=null){
                        // An album playlist counts only if SimpleCache holds true under
                        // FAVORITE_ALBUM plus its albumId; a missing entry defaults to false.
                        // Playlists whose albumId is null are skipped.
                        boolean isFavorite = (Boolean) SimpleCache.loadValue(context, "FAVORITE_ALBUM" + albumId, false);
                        if (isFavorite) {
                            if(sb.length()<=0){
                                // Joins the ids with commas and no trailing comma. For example,
                                // favorited albums a1 and a3 give "a1,a3".
                                sb.append(albumId);
                            }else{
                                sb.append(","+albumId);
                            }
                        }
                    }
                }
                if(sb.toString().length()<=0){
                    songDetail.setDuration(0);
                    songDetail.setAlbum("");
                }else{
                    // duration is 1 with the joined ids when at least one album qualifies;
                    // otherwise 0 with an empty string.
                    songDetail.setDuration(1);
                    songDetail.setAlbum(sb.toString());
                }

                subscriber.onNext(songDetail);
                subscriber.onCompleted();
            }
        });
    }



    @Override
    public Observable<List<SongList>> removeFavoriteSongs(final List<SongList> songs) {
        return Observable.create(new Observable.OnSubscribe<List<SongList>>() {
            @Override
            public void call(Subscriber<? super List<SongList>> subscriber) {
                // Uses the same favorite lookup as the methods above, with an unsaved fallback
                // when none is stored.
                List<PlayList> favoritedList = liteOrm.query(QueryBuilder.create(PlayList.class).whereEquals("favorite", String.valueOf(true)));
                if (favoritedList.isEmpty()) {
                    favoritedList.add(PlayListFactory.createFavoritePlayList(context));
                }
                PlayList favoritePlaylist = favoritedList.get(0);
                favoritePlaylist.updatedAt = new Date();
                for (int i = 0; i < songs.size(); i++) {
                    // Each given song is removed from the favorite playlist in memory before the
                    // single save below.
                    favoritePlaylist.removeSong(songs.get(i)) ;
                }
                long ret = liteOrm.insert(favoritePlaylist, ConflictAlgorithm.Replace);

                // Re-reads the favorite playlist so the emitted songs are the stored ones, not the
                // in-memory copy.
                List<PlayList> updatedFavoritedList = liteOrm.query(QueryBuilder.create(PlayList.class).whereEquals("favorite", String.valueOf(true)));
                if (updatedFavoritedList.isEmpty()) {
                    updatedFavoritedList.add(PlayListFactory.createFavoritePlayList(context));
                }
                PlayList updatedFavoritePlaylist = updatedFavoritedList.get(0);
                // Only the save result decides success, even though the re-read has already
                // happened.
                if (ret > 0) {
                    subscriber.onNext(updatedFavoritePlaylist.songs);
                } else {
                    subscriber.onError(new Exception("Remove song as unfavorite failed"));
                }
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<List<SongList>> removeSongsByName(final List<SongList> songs, final String name) {
        return Observable.create(new Observable.OnSubscribe<List<SongList>>() {
            @Override
            public void call(Subscriber<? super List<SongList>> subscriber) {
                List<PlayList> list = liteOrm.query(PlayList.class);
                // Seeds the default playlists on an empty table, as in getPlayLists.
                if (list.isEmpty()) {
                    //建立預設喜愛清單
                    PlayList favorite = PlayListFactory.createFavoritePlayList(context);
                    long ret = liteOrm.save(favorite);
                    Log.d(TAG, "Create default playlist(Favorite) with " + (ret == 1 ? "success" : "failure"));
                    list.add(favorite);

                    PlayList recently= PlayListFactory.createRecentPlayList(context);
                    ret = liteOrm.save(recently);
                    Log.d(TAG, "Create default playlist(recent) with " + (ret == 1 ? "success" : "failure"));
                    list.add(recently);
                }

                // Sort by updatedAt desc
                Collections.sort(list.get(0).songs, new Comparator<SongList>() {
                    @Override
                    public int compare(SongList song, SongList song1) {
                        return song1.updatedAt.compareTo(song.updatedAt);
                    }
                });

                for (int k = 0; k < list.size(); k++) {
                    // Only a playlist with no albumId and a matching name qualifies. This keeps
                    // album playlists out even when they share the name.
                    if (list.get(k).albumId == null && list.get(k).name != null && list.get(k).name.equals(name)) {
                        List<SongList> playListSongs = list.get(k).songs;
                        // Songs are removed only when every given song is present, using SongList
                        // equality; a partial match leaves the list unchanged, yet it is still
                        // written back below.
                        if (playListSongs.containsAll(songs)) {
                            playListSongs.removeAll(songs);
                        }

                        PlayList playList=list.get(k);
                        playList.songs=playListSongs;
                        liteOrm.update(playList, ConflictAlgorithm.Replace);
                        // Only the first matching playlist is changed.
                        break;
                    }
                }

                for (int l = 0; l < list.size(); l++) {
                    if (list.get(l).albumId == null && list.get(l).name != null && list.get(l).name.equals(name)) {
                        // Emits the in-memory songs of the matched playlist. If no playlist
                        // matches, the subscriber gets onCompleted with no onNext.
                        subscriber.onNext(list.get(l).songs);
                        break;
                    }
                }
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<List<SongList>> removeSongsFromAlbum(final List<SongList> songs, final String albumId) {
        return Observable.create(new Observable.OnSubscribe<List<SongList>>() {
            @Override
            public void call(Subscriber<? super List<SongList>> subscriber) {
                List<PlayList> list = liteOrm.query(PlayList.class);
                // Seeds the defaults on an empty table, the same as removeSongsByName.
                if (list.isEmpty()) {
                    //建立預設喜愛清單  喜愛清單與剛剛放的音樂
                    PlayList favorite = PlayListFactory.createFavoritePlayList(context);
                    long ret = liteOrm.save(favorite);
                    Log.d(TAG, "Create default playlist(Favorite) with " + (ret == 1 ? "success" : "failure"));
                    list.add(favorite);

                    PlayList recently= PlayListFactory.createRecentPlayList(context);
                    ret = liteOrm.save(recently);
                    Log.d(TAG, "Create default playlist(recent) with " + (ret == 1 ? "success" : "failure"));
                    list.add(recently);
                }

                // Sort by updatedAt desc
                Collections.sort(list.get(0).songs, new Comparator<SongList>() {
                    @Override
                    public int compare(SongList song, SongList song1) {
                        return song1.updatedAt.compareTo(song.updatedAt);
                    }
                });

                for (int k = 0; k < list.size(); k++) {
                    // The album playlist is changed only when its albumId matches and it holds
                    // every given song; otherwise nothing is written.
                    if (list.get(k).albumId != null && list.get(k).albumId.equals(albumId) && list.get(k).songs.containsAll(songs)) {
                        list.get(k).songs.removeAll(songs);
                        liteOrm.update(list.get(k), ConflictAlgorithm.Replace);
                        break;
                    }
                }

                // Re-queries the table so the emitted songs reflect what is stored. If no playlist
                // has this albumId, only onCompleted is delivered.
                List<PlayList> updatedLists = liteOrm.query(PlayList.class);
                for (int l = 0; l < updatedLists.size(); l++) {
                    if (updatedLists.get(l).albumId != null && updatedLists.get(l).albumId.equals(albumId)) {
                        subscriber.onNext(updatedLists.get(l).songs);
                        break;
                    }
                }
                subscriber.onCompleted();
            }
        });
    }


}
