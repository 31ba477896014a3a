/*
 * Shows one album or playlist as a song list with a header. onCreate reads the album id, type and
 * source code from the arguments, onViewCreated builds the header and loads a banner ad, and
 * loadData fetches the songs. onDataLoaded then marks songs found in the stored favorites playlist
 * and builds the playList that playback and album favoriting use. Header clicks toggle the album
 * favorite, edit mode and select-all, or play everything; in edit mode the selected songs can be
 * added to a playlist. An event-bus subscription copies favorite changes made elsewhere into the
 * adapter's songs, and most actions report an analytics event tagged with sourceFrom and albumId.
 */
package com.music.youngtunes.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.music.youngtunes.R;
import com.music.youngtunes.base.App;
import com.music.youngtunes.common.DebugLog;
import com.music.youngtunes.common.Navigator;
import com.music.youngtunes.common.PointEvent;
import com.music.youngtunes.common.SimpleCache;
import com.music.youngtunes.common.ToastUtils;
import com.music.youngtunes.data.MusicApi;
import com.music.youngtunes.data.PlaylistRepository;
import com.music.youngtunes.data.bean.PlayList;
import com.music.youngtunes.data.bean.RecommendListData;
import com.music.youngtunes.data.bean.SongList;
import com.music.youngtunes.data.wrapper.PlayListEntry;
import com.music.youngtunes.data.wrapper.SongListWrapper;
import com.music.youngtunes.ui.adapter.AlbumAdapter;
import com.music.youngtunes.ui.popwindow.PlaylistOperateDialog;
import com.music.youngtunes.ui.popwindow.SongOperateDialog;
import com.music.youngtunes.ui.widget.AddToPlaylistDialog;
import com.shapps.mintubeapp.bus.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AlbumFragment extends ListFragment<RecommendListData> implements View.OnClickListener,
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener {
    /**
     * These are the argument keys read in onCreate: the album id string, the AlbumAdapter type int
     * and the source code int.
     */
    public static final String KEY_ID = "key_id";
    public static final String KEY_TYPE = "KEY_type";
    public static final String KEY_SOURCE_FROM = "SOURCE_FROM";

    private String albumId;
    /**
     * Built in onDataLoaded from the fetched songs and used for play, favorite and unfavorite. It
     * stays null until the stored-playlist read in onDataLoaded delivers its result.
     */
    private PlayList playList;

    private View headerView;
    @BindView(R.id.rl_add_to_playlist)
    RelativeLayout rl_add_to_playlist;
    @BindView(R.id.list_adview)
    AdView mAdView;


    private AlbumAdapter adapter;
    /**
     * Per-album favorite flag. It is restored from SimpleCache in onViewCreated and saved again by
     * updateFavorite.
     */
    private boolean favorite = false;

    /**
     * albumType chooses the header layout and is passed to bindHeader. sourceFrom tags every
     * analytics event and is handed to the player when playback starts.
     */
    public int albumType;
    public int sourceFrom;
    /**
     * This checkbox lives in the activity's toolbar rather than in this fragment's layout, so it
     * is looked up through getActivity().
     */
    CheckBox editTitleCheckBox; // cb_edit_title

    RecommendListData recommendData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When arguments are missing, the id is null (so loadData fetches nothing), the type is 0
        // and the source is 4.
        albumId = getArguments().getString(KEY_ID, null);
        albumType = getArguments().getInt(KEY_TYPE);
        sourceFrom = getArguments().getInt(KEY_SOURCE_FROM, 4);
        PointEvent.reportPlaylistShow("" + sourceFrom);
        // Ticking the toolbar checkbox selects or clears every row in the adapter. The null check
        // covers a change that arrives before createAdapter has run.
        editTitleCheckBox = getActivity().findViewById(R.id.cb_edit_title);
        editTitleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (adapter != null) {
                    adapter.selectAll(isChecked);
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAdView.setVisibility(View.VISIBLE);
        App.getInstance().reloadNativeAd(4);
        // 把选项传递给广告请求，让Facebook从Admob的mediation adapter那儿处理
        Bundle extras = new FacebookAdapter.FacebookExtrasBundleBuilder().setNativeAdChoicesIconExpandable(false).build();
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(FacebookAdapter.class, extras).build();
        // 加载广告请求
        mAdView.loadAd(adRequest);

        // The stored flag is keyed by album id and defaults to false when it was never saved. For
        // example, album id 42 reads the key FAVORITE_ALBUM42.
        favorite = (boolean) SimpleCache.loadValue(getActivity(), "FAVORITE_ALBUM" + albumId, false);
        // Custom albums use the banner header layout; every other type uses the plain header.
        if (albumType == AlbumAdapter.TYPE_CUSTOM) {
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_album_header_banner, null);
        } else {
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_album_header, null);
        }

        // All header controls route to onClick. editLabel is kept so updateEditMode can switch its
        // text later.
        headerView.findViewById(R.id.linear_favorite).setOnClickListener(this);
        headerView.findViewById(R.id.edit_check).setOnClickListener(this);
        headerView.findViewById(R.id.play_all).setOnClickListener(this);
        checkAllLayout = headerView.findViewById(R.id.ll_check_all);
        checkAllBox = headerView.findViewById(R.id.cb_check_all);
        checkAllBox.setOnClickListener(this);
        // The add-to-playlist bar belongs to the fragment layout, not the header, but it shares
        // the same click handler.
        rl_add_to_playlist.setOnClickListener(this);
        editLabel = headerView.findViewById(R.id.tv_edit);
        ImageView imageView = headerView.findViewById(R.id.imageView_favorite);
        imageView.setImageResource(favorite ? R.drawable.ic_favorite_1 : R.drawable.ic_favorite_2);
    }

    @Override
    protected void loadData(final DataCallback callback) {
        // With no album id nothing is fetched, and neither callback method is ever invoked.
        if (albumId != null) {
            MusicApi.fetchRecommendList(albumId, new Callback<RecommendListData>() {
                @Override
                public void onResponse(Call<RecommendListData> call, Response<RecommendListData> response) {
                    callback.onDataLoaded(response.body());
                }

                @Override
                public void onFailure(Call<RecommendListData> call, Throwable throwable) {
                    callback.onDataError(throwable.getMessage());
                }
            });
        }
    }

    @Override
    protected Subscription createSubscription() {
        // Events are delivered on the main thread because they change adapter data. Only
        // SongListWrapper events are handled, and only the first song with the same youtube_id is
        // updated.
        return EventBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object object) {
                if (object instanceof SongListWrapper) {
                    SongList songList = ((SongListWrapper) object).songList;
                    List<SongList> songLists = adapter.getData();
                    for (SongList song : songLists) {
                        if (song.youtube_id.equals(songList.youtube_id)) {
                            song.favorite = songList.favorite;
                            break;
                        }
                    }
                }
            }
        }).subscribe(EventBus.defaultSubscriber());
    }

    @Override
    protected void onDataLoaded(final RecommendListData data) {
        // Stored before the checks below, so recommendData always holds the latest response, even
        // one that has no songs.
        recommendData = data;

        if (data.getData() == null || data.getData().getSongs_info() == null) {
            return;
        }
        // The toolbar title is looked up through the activity. Any failure there is printed and
        // ignored, so the song setup below still runs.
        try {
            TextView titleTextView = getActivity().findViewById(R.id.toolbar_title);
            if (data.getData().getPlaylist_name() != null) {
                titleTextView.setText(data.getData().getPlaylist_name() + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Marking favorites and building playList both wait for the stored playlists. These are
        // read on an io thread and delivered on the main thread, and the subscription is
        // registered through addSubscription.
        addSubscription(PlaylistRepository.getInstance().getPlayLists()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        applyFavorites((List<PlayList>) o);
                    }

                    public void applyFavorites(List<PlayList> playLists) {
                        PlayList favoritePlayList = null;
                        // The favorites list is the stored playlist named _KEY_FAVORITE; the first
                        // playlist with that name is used.
                        if (playLists != null && playLists.size() > 0) {
                            for (PlayList item : playLists) {
                                if (item.name.equals("_KEY_FAVORITE")) {
                                    favoritePlayList = item;
                                    break;
                                }
                            }
                        }
                        // Every favorite is compared with every album song and each match is
                        // flagged, so duplicate songs in the album are all marked. For example, 3
                        // favorites and 20 album songs make 60 comparisons.
                        if (favoritePlayList != null && favoritePlayList.songs.size() > 0) {
                            for (int i = 0; i < favoritePlayList.songs.size(); i++) {
                                for (int j = 0; j < data.getData().getSongs_info().size(); j++) {
                                    if (favoritePlayList.songs.get(i).youtube_id.
                                            equals(data.getData().getSongs_info().get(j).youtube_id)) {
                                        data.getData().getSongs_info().get(j).favorite = true;
                                    }
                                }
                            }
                        }
                        // playList is rebuilt from the songs just flagged, so playback and
                        // favoriting use the same list. It also carries albumId, which lets
                        // updateFavorite match the stored copy later.
                        AlbumFragment.this.playList = new PlayList();
                        AlbumFragment.this.playList.name = data.getData().getPlaylist_name();
                        AlbumFragment.this.playList.albumId = AlbumFragment.this.albumId;
                        AlbumFragment.this.playList.cover = data.getData().getPlaylist_cover();
                        AlbumFragment.this.playList.addSong(data.getData().getSongs_info(), 0);
                        AlbumFragment.this.playList.prepare();
                        // The header is attached and bound only after playList exists, so its
                        // play-all and favorite controls appear once their data is ready.
                        adapter.addHeaderView(headerView);
                        adapter.bindHeader(getContext(), data, albumType);
                    }
                }));
    }

    @Override
    protected void onDataError(String message) {

    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // This single adapter instance is kept in the adapter field, where the click handlers, the
        // event subscription and the toolbar checkbox all use it.
        adapter = new AlbumAdapter(new ArrayList<SongList>());
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        return adapter;
    }

    @Override
    public void onLoadMoreRequested() {

    }

    private TextView editLabel;
    boolean editMode = false;
    private View checkAllLayout;
    private CheckBox checkAllBox;
    boolean allChecked = false;

    @Override
    public void onClick(View view) {
        // Analytics codes passed to reportPlaylistClick: 1 play all, 2 favorite, 3 edit on, 4 song
        // tap, 6 unfavorite, 7 edit off.
        if (view.getId() == R.id.linear_favorite) {
            favorite = !favorite;
            if (favorite) {
                PointEvent.reportPlaylistClick("" + sourceFrom, "2", "", albumId, "");
            } else {
                PointEvent.reportPlaylistClick("" + sourceFrom, "6", "", albumId, "");
            }
            updateFavorite();
        } else if (view.getId() == R.id.edit_check) {
            // Edit mode is switched on the adapter first. updateEditMode then adjusts the header
            // label, the bottom bar, the ad and the toolbar checkbox.
            editMode = !editMode;
            adapter.setEditMode(editMode);
            updateEditMode(editMode);
        } else if (view.getId() == R.id.rl_add_to_playlist) {
            PlayList selectedPlayList = new PlayList();
            // The selection is read from the adapter, not from the selectedSongs field. An empty
            // selection only shows a toast.
            if (adapter != null && adapter.getSelectedSongs() != null && adapter.getSelectedSongs().size() > 0) {
                selectedPlayList.addSong(adapter.getSelectedSongs(), 0);
                // The dialog receives no single song, only the temporary playlist that holds the
                // selection.
                this.showAddToPlaylist(null, selectedPlayList);
            } else {
                ToastUtils.showToast(getActivity(), getActivity().getString(R.string.not_choose_any_songs));
            }

        } else if (view.getId() == R.id.play_all) {
            PointEvent.reportPlaylistClick("" + sourceFrom, "1", "", albumId, "");
            // Play all always starts at the first song and reuses playList, so this click depends
            // on onDataLoaded having built it.
            playList.playingIndex = 0;
            Navigator.openPlayingAndRefreshBadge(getContext(), playList, sourceFrom);
        } else if (view.getId() == R.id.cb_check_all) {
            // allChecked is this fragment's own flag. Each click flips it and applies it to every
            // row; it is never read back from the checkbox.
            allChecked = !allChecked;
            adapter.selectAll(allChecked);
        }
    }

    private void updateEditMode(boolean editMode) {
        if (editMode) {
            PointEvent.reportPlaylistClick("" + sourceFrom, "3", "", albumId, "");
        } else {
            PointEvent.reportPlaylistClick("" + sourceFrom, "7", "", albumId, "");
        }

        // Edit mode shows the add-to-playlist bar in place of the ad, and leaving edit mode brings
        // the ad back.
        editLabel.setText(editMode ? R.string.cancel : R.string.edit);
        rl_add_to_playlist.setVisibility(editMode ? View.VISIBLE : View.GONE);
        if (editMode) {
            PointEvent.reportAddToShow();
            mAdView.setVisibility(View.GONE);
        } else {
            mAdView.setVisibility(View.VISIBLE);
        }
        if (editTitleCheckBox != null) {
            // Unchecking the toolbar box fires its listener from onCreate, which clears the
            // adapter's selection. setChecked only fires that listener when the state actually
            // changes.
            if (!editMode) {
                editTitleCheckBox.setChecked(false);
            }

            editTitleCheckBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        }
    }

    private void updateFavorite() {
        // The flag is saved and the icon updated before the storage call, so both change even if
        // creating or deleting the stored playlist fails.
        SimpleCache.saveValue(getActivity(), "FAVORITE_ALBUM" + albumId, favorite);

        ImageView imageView = headerView.findViewById(R.id.imageView_favorite);
        imageView.setImageResource(favorite ? R.drawable.ic_favorite_1 : R.drawable.ic_favorite_2);
        if (favorite) {
            ToastUtils.showToast(getActivity(), getActivity().getString(R.string.fav_success));
            // The created playlist is posted as a PlayListEntry on the event bus. Errors from the
            // create call are only logged.
            PlaylistRepository.getInstance().createPlayList(playList)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                        }

                        public void onError(Throwable throwable) {
                            DebugLog.debugLog(throwable.getLocalizedMessage());
                        }

                        @Override
                        public void onNext(Object o) {
                            this.postPlaylistEvent((PlayList) o);
                        }

                        public void postPlaylistEvent(PlayList playlist) {
                            EventBus.getInstance().post(new PlayListEntry(playlist));
                        }

                        @Override
                        public void onStart() {

                        }
                    });
        } else {
            ToastUtils.showToast(getActivity(), getActivity().getString(R.string.remove_success));
            // The stored album list is deleted by its key; a freshly opened page takes the key
            // from the stored lists read in onDataLoaded.
            for (PlayList stored : PlaylistRepository.getInstance().getPlayListsNow()) {
                if (albumId.equals(stored.albumId)) playList.id = stored.id;
            }
            PlaylistRepository.getInstance().deletePlayList(playList)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onNext(Object o) {
                            // A deleted playlist is posted on the event bus in the same way as a
                            // created one.
                            this.postPlaylistEvent((PlayList) o);
                        }

                        public void postPlaylistEvent(PlayList playlist) {
                            EventBus.getInstance().post(new PlayListEntry(playlist));
                        }

                        @Override
                        public void onStart() {

                        }
                    });
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // position indexes the adapter data directly, and rows that are not songs are ignored.
        Object object = baseQuickAdapter.getData().get(position);
        if (!(object instanceof SongList)) {
            return;
        }
        switch (view.getId()) {
            case R.id.cb_edit:
                // The checkbox state after the click decides the action. remove drops the first
                // equal entry, and unchecking a song that was never added changes nothing.
                if (((CheckBox) view).isChecked()) {
                    selectedSongs.add((SongList) object);
                } else {
                    selectedSongs.remove(object);
                }
                break;
            // The row menu opens the per-song operations dialog.
            case R.id.item_menu:
                showSongPopup((SongList) object);
                break;
            default:
        }
    }

    List<SongList> selectedSongs = new ArrayList<>();

    private void showSongMenu(SongList songList) {
        new AddToPlaylistDialog(getActivity(), songList).show();
    }

    private void showPlaylistMenu(PlayList playList) {
        new AddToPlaylistDialog(getActivity(), playList).show();
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        SongList songList = null;
        // Taps on rows that are not songs are ignored.
        if (baseQuickAdapter.getItem(position) instanceof SongList) {
            songList = (SongList) baseQuickAdapter.getItem(position);
        }
        if (songList == null) {
            return;
        }
        // Logs code 4 with the song's youtube id and the row position.
        PointEvent.reportPlaylistClick("" + sourceFrom, "4", songList.getYoutube_id(), albumId, "" + position);
        // position becomes the playing index, so it must match the song's position in playList.
        playList.playingIndex = position;
        Navigator.openPlayingAndRefreshBadge(getContext(), playList, sourceFrom);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showSongPopup(SongList song) {
        SongOperateDialog dialog = new SongOperateDialog(getActivity(), song);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void showAddToPlaylist(SongList songList, PlayList playList) {
        // The dialog takes either a single song or a playlist; the add-to-playlist bar passes only
        // the playlist.
        PlaylistOperateDialog playlistOperateDialog = new PlaylistOperateDialog(getActivity(), songList, playList);
        if (playlistOperateDialog != null && !playlistOperateDialog.isShowing()) {
            playlistOperateDialog.show();
        }
    }

}
