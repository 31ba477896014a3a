/*
 * Static facade over ApiService, plus the playback state that the rest of the app shares. Each
 * fetch method enqueues one asynchronous Retrofit call with the caller's callback, and most of
 * them append commonParams, the device fields built once at class load. A static initializer
 * subscribes to the event bus on the main thread. It turns previous, next, pick and queue events
 * into PlayerService.play calls, records each played song in recentList, and posts
 * PlaylistChangedEvent and RefreshEvent. Favorite toggle events add songs to favoriteList or
 * remove them from it.
 */
package com.music.youngtunes.data;

import com.music.youngtunes.common.AppInfo;
import com.music.youngtunes.common.DeviceUtils;
import com.music.youngtunes.base.App;
import com.music.youngtunes.data.bean.DiscoveryBean;
import com.music.youngtunes.data.bean.HomeData;
import com.music.youngtunes.data.bean.HotWordBean;
import com.music.youngtunes.data.bean.IndexedTitle;
import com.music.youngtunes.data.bean.LabelPair;
import com.music.youngtunes.data.bean.LoginBean;
import com.music.youngtunes.data.bean.MessageBean;
import com.music.youngtunes.data.bean.NumberedName;
import com.music.youngtunes.data.bean.PlayList;
import com.music.youngtunes.data.bean.PolicyData;
import com.music.youngtunes.data.bean.RecommendListData;
import com.music.youngtunes.data.bean.SongList;
import com.music.youngtunes.data.bean.SongSearchBean;
import com.music.youngtunes.data.bean.TagPlaylistBean;
import com.music.youngtunes.data.bean.YoutubeSearchBean;
import com.music.youngtunes.data.wrapper.SongListHolder;
import com.music.youngtunes.data.wrapper.SongListWrapper;
import com.music.youngtunes.data.wrapper.SongQueueEntry;
import com.shapps.mintubeapp.PlayerService;
import com.shapps.mintubeapp.event.NextSongEvent;
import com.shapps.mintubeapp.event.PlaylistChangedEvent;
import com.shapps.mintubeapp.event.PreviousSongEvent;
import com.shapps.mintubeapp.event.RefreshEvent;
import com.shapps.mintubeapp.bus.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Callback;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class MusicApi {
    /**
     * Neither favoriteList nor recentList is assigned in this class; both must be set before the
     * first bus event arrives, since the handler uses them without null checks.
     */
    public static PlayList favoriteList;
    public static PlayList recentList;
    /**
     * Starts as an empty list, so the handler can call hasLast and hasNext before any playlist has
     * been loaded.
     */
    public static PlayList playingList = new PlayList();
    private static CompositeSubscription subscriptions = new CompositeSubscription();

    public static boolean autoPlay = true;
    static {
        //listener of event bus
        subscriptions.add(EventBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof PreviousSongEvent) {
                    // last() is called once; its youtube_id is what gets played, while the name
                    // and artist come from getCurrentSong() read after that call.
                    if (playingList.hasLast()) {
                        PlayerService.play(playingList.last().youtube_id, null,
                                playingList.getCurrentSong().getSong_name(),
                                playingList.cover,
                                playingList.getCurrentSong().getArtist_name());
                        recentList.addSong(playingList.getCurrentSong());
                        EventBus.getInstance().post(new PlaylistChangedEvent());
                        EventBus.getInstance().post(new RefreshEvent());
                    }
                } else if (o instanceof NextSongEvent) {
                    // Same flow as previous-song, moving forward with next(); nothing is played
                    // when hasNext(false) is false.
                    if (MusicApi.playingList.hasNext(false)) {
                        PlayerService.play(playingList.next().youtube_id, null,
                                playingList.getCurrentSong().getSong_name(),
                                playingList.cover,
                                playingList.getCurrentSong().getArtist_name());
                        recentList.addSong(playingList.getCurrentSong());
                        EventBus.getInstance().post(new PlaylistChangedEvent());
                        EventBus.getInstance().post(new RefreshEvent());
                    }
                } else if (o instanceof SongListWrapper) {
                    // The song's own favorite flag decides the direction, so the sender must set
                    // it before posting the wrapper.
                    if (((SongListWrapper) o).songList.favorite){
                        favoriteList.addSong(((SongListWrapper) o).songList);
                    }else {
                        favoriteList.removeSong(((SongListWrapper) o).songList);
                    }
                } else if (o instanceof SongListHolder) {
                    // Plays the given song directly without changing playingList's index; only the
                    // cover is taken from the current playlist.
                    SongList songList = ((SongListHolder) o).getSongList();
                    PlayerService.play(songList.youtube_id, null,
                            songList.getSong_name(),
                            MusicApi.playingList.cover,
                            songList.getArtist_name());
                    recentList.addSong(songList);
                    EventBus.getInstance().post(new PlaylistChangedEvent());
                    EventBus.getInstance().post(new RefreshEvent());
                } else if (o instanceof SongQueueEntry) {
                    ((SongQueueEntry) o).getSongList();
                    // The index selects a queue entry; the selected flag decides whether the
                    // playing position moves to it.
                    int index = ((SongQueueEntry) o).getIndex();
                    boolean isCurrent = ((SongQueueEntry) o).isSelected();
                    // Example with 5 songs: index 2 and selected sets playingIndex to 2, plays
                    // that song and posts both events; unselected, it replays the current song and
                    // posts only PlaylistChangedEvent.
                    if (index < playingList.songs.size()) {
                        if (isCurrent) {
                            playingList.playingIndex = index;
                        }
                        PlayerService.play(playingList.getCurrentSong().youtube_id, null,
                                playingList.getCurrentSong().getSong_name(),
                                playingList.cover,
                                playingList.getCurrentSong().getArtist_name());
                        recentList.addSong(playingList.getCurrentSong());
                        EventBus.getInstance().post(new PlaylistChangedEvent());
                        if (isCurrent) {
                            EventBus.getInstance().post(new RefreshEvent());
                        }
                    } else if (playingList.hasNext(false)) {
                        if (isCurrent) {
                            playingList.playingIndex = 0;
                        }
                        PlayerService.play(playingList.getCurrentSong().youtube_id, null,
                                playingList.getCurrentSong().getSong_name(),
                                playingList.cover,
                                playingList.getCurrentSong().getArtist_name());
                        recentList.addSong(playingList.getCurrentSong());
                        EventBus.getInstance().post(new PlaylistChangedEvent());
                        if (isCurrent) {
                            EventBus.getInstance().post(new RefreshEvent());
                        }
                    }
                }
            }
        }).subscribe(EventBus.defaultSubscriber()));

    }
    /**
     * Created once at class load, so every request shares one client and one connection pool.
     */
    private static ApiService service = ApiService.ApiServiceFactory.createService();

    public static void fetchHome(String page, String pageSize, Callback<HomeData> callback) {
        service.mainInfo(page, pageSize, commonParams).enqueue(callback);
    }

    public static void fetchRecommendList(String playId, Callback<RecommendListData> callback) {
        service.showPlaylist(playId, commonParams).enqueue(callback);
    }

    public static void fetchPolicy(Callback<PolicyData> callback) {
        service.privacyStatement(commonParams).enqueue(callback);
    }

    public static void fetchHotWords(Callback<HotWordBean> callback) {
        service.hotWords(commonParams).enqueue(callback);
    }

    public static void fetchTagPlaylists(String tagId, Callback<TagPlaylistBean> callback) {
        service.showTagPlaylists(tagId, commonParams).enqueue(callback);
    }

    public static void fetchTagPlaylistsPaged(String tagId, String page, String pageSize, Callback<TagPlaylistBean> callback) {
        service.showTagPlaylistsPaged(tagId, page, pageSize, commonParams).enqueue(callback);
    }

    /**
     * YouTube calls go to absolute URLs and carry no commonParams.
     */
    public static void searchYoutube(String keyword, Callback<YoutubeSearchBean> callback) {
        service.searchYoutube(keyword).enqueue(callback);
    }

    public static void searchSongs(String page, String keyword, Callback<SongSearchBean> callback) {
        service.searchInfo(page, keyword, commonParams).enqueue(callback);
    }

    public static void fetchYoutubePlaylists(Callback<ResponseBody> callback) {
        service.youtubePlaylists().enqueue(callback);
    }

    public static void fetchDiscovery(Callback<DiscoveryBean> callback) {
        service.discoveryTab(commonParams).enqueue(callback);
    }

    /**
     * Sends only the caller's map as query parameters; commonParams is not added here.
     */
    public static void postDatapoint(Map<String, String> params, Callback<String> callback) {
        service.datapoint(params).enqueue(callback);
    }

    public static void login(String token, String tpid, String visitor, Map<String, String> params, Callback<LoginBean> callback) {
        (params != null ? service.thirdPartLogin(token, tpid, visitor, params) : service.thirdPartLogin(token, tpid, visitor)).enqueue(callback);
    }

    public static void registerDevice(Map<String, String> params, Callback<LabelPair> callback) {
        // With null params nothing is sent, and the callback is never invoked.
        if (params != null)
            service.noteDevice(params).enqueue(callback);
    }

    public static void submitFeedback(String email, String content, Callback<IndexedTitle> callback) {
        service.submitFeedback(email, content).enqueue(callback);
    }

    /**
     * The timestamp is sent as last_timestamp.
     */
    public static void fetchNotices(String timestamp, Callback<MessageBean> callback) {
        service.noticeList(timestamp, commonParams).enqueue(callback);
    }

    public static void syncPlaylists(String uid, int hasFavorite, int hasOwnPlaylists,
                                     String favorite, String ownPlaylists,
                                     String favoriteAlbumIds, Callback<NumberedName> callback) {
        service.syncPlaylists(uid, hasFavorite, hasOwnPlaylists, favorite, ownPlaylists, favoriteAlbumIds, commonParams)
                .enqueue(callback);
    }

    /**
     * Static blocks run in source order, so this map stays null until its block below runs; code
     * moved into the earlier static block must not read it. Class loading also requires
     * App.getInstance() to be ready.
     */
    public static Map<String, String> commonParams;
    static {
        // A single mutable map shared by all requests: any entry a caller adds or changes goes out
        // with every later request.
        commonParams = new HashMap<>();
        commonParams.put("device", "android");
        // Concatenating with an empty string turns the int version code into its decimal text.
        commonParams.put("app_ver", DeviceUtils.getAppVersionCode(App.getInstance()) + "");
        commonParams.put("os_ver", android.os.Build.VERSION.RELEASE);
        commonParams.put("resolution", DeviceUtils.getDisplay(App.getInstance()));
        commonParams.put("deviceNo", DeviceUtils.getDeviceId(App.getInstance()));
        commonParams.put("lang", AppInfo.getLanguage());
        // Set once when the class loads, so it stays the same for the life of the process.
        commonParams.put("token", "" + System.currentTimeMillis());
    }
}
