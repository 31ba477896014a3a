/*
 * Drives the personal music page: a header that follows the cached login state, song counts for
 * the recent and favourite lists, and the user's other playlists. loadPlaylists reads every
 * playlist from PlaylistRepository on the io scheduler and moves the two reserved lists into
 * MusicApi.recentList and MusicApi.favoriteList. refreshPlaylists then shows the counts and
 * rebuilds the list adapter from what remains. Events from the shared EventBus trigger a reload, a
 * refresh, a login update or an analytics report. Creating a playlist goes through a dialog and
 * the repository and ends in a full reload. Clicks open a playlist page in SimplePageActivity with
 * the songs in a Bundle.
 */
package com.music.youngtunes.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.youngtunes.R;
import com.music.youngtunes.base.App;
import com.music.youngtunes.common.ImageLoader;
import com.music.youngtunes.common.Navigator;
import com.music.youngtunes.common.PointEvent;
import com.music.youngtunes.common.ScreenUtils;
import com.music.youngtunes.common.ToastUtils;
import com.music.youngtunes.data.MusicApi;
import com.music.youngtunes.data.PlaylistRepository;
import com.music.youngtunes.data.bean.EPlayListType;
import com.music.youngtunes.data.bean.PlayList;
import com.music.youngtunes.data.bean.SongList;
import com.music.youngtunes.data.wrapper.PlayListEntry;
import com.music.youngtunes.data.wrapper.SongListWrapper;
import com.music.youngtunes.ui.activity.LoginActivity;
import com.music.youngtunes.ui.activity.SimpleBackPage;
import com.music.youngtunes.ui.activity.SimplePageActivity;
import com.music.youngtunes.ui.adapter.PlayListMenuAdapter;
import com.music.youngtunes.ui.widget.CreatePlaylistDialog;
import com.music.youngtunes.ui.widget.MyListView;
import com.shapps.mintubeapp.bus.EventBus;
import com.shapps.mintubeapp.event.PlaylistChangedEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

public class MyMusicFragment extends SubscripBaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Bundle key for the playlist's identifier: its name for a self-created list, its album id for
     * a saved album.
     */
    public static final String ALBUM_ID_KEY = "ALBUMID";

    @BindView(R.id.playlistView)
    MyListView listView;
    PlayListMenuAdapter adapter;
    /**
     * Null until the first load finishes. After that it is the repository's list with the reserved
     * entries removed, and the same object the adapter shows, so list positions index it directly.
     */
    private List<PlayList> playLists;
    @BindView(R.id.img_sign)
    TextView mImgSign;
    @BindView(R.id.tv_title)
    TextView mTvTip;
    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.relative_recently)
    View recentView;
    @BindView(R.id.relative_favorite)
    View favoriteView;
    @BindView(R.id.create_playlist)
    View create;
    private PlaylistRepository repository;
    @BindView(R.id.recent_size)
    TextView recent_size;
    @BindView(R.id.favorite_size)
    TextView favorite_size;
    @BindView(R.id.rl_head_me)
    RelativeLayout mRlHead;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before loadPlaylists below, which reads it.
        repository = PlaylistRepository.getInstance();
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreatePlaylistDialog();
            }
        });
        loadPlaylists();

        updateLoginState();

    }

    private void updateLoginState() {
        // With no stored flag, the logged-out branch runs.
        if (App.cache.getBoolean("IS_LOGIN", false)) {
            mImgSign.setVisibility(View.GONE);
            mTvTip.setVisibility(View.GONE);
            mTvName.setVisibility(View.VISIBLE);
            mIvIcon.setVisibility(View.VISIBLE);
            String name = App.cache.getString("USER_NAME");
            String icon = App.cache.getString("USER_ICON");
            // An empty name, or the literal text "null", falls back to the default name string.
            if (!TextUtils.isEmpty(name) && !name.equals("null")) {
                mTvName.setText(name + "");
            } else {
                mTvName.setText(R.string.default_name);
            }
            ImageLoader.loadPlaceholderImage(getActivity(), mIvIcon, icon + "", R.mipmap.ic_def_tx);
            // The header is 125dp tall when logged in and 145dp otherwise, converted to pixels for
            // the current screen.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(getActivity(), 125.0F));
            mRlHead.setLayoutParams(layoutParams);
        } else {
            mImgSign.setVisibility(View.VISIBLE);
            mTvTip.setVisibility(View.VISIBLE);
            mTvName.setVisibility(View.GONE);
            mIvIcon.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(getActivity(), 145.0F));
            mRlHead.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected Subscription createSubscription() {
        // Events are handled on the main thread so the handlers can touch views. The instanceof
        // checks come first; the string cases are compared with equals and are reached only for
        // other types.
        return EventBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object action) {
                if (action instanceof PlayListEntry) {
                    loadPlaylists();
                } else if (action instanceof SongListWrapper) {
                    // Redraws the counts and rebuilds the adapter from the lists already held,
                    // without going back to the repository.
                    refreshPlaylists();
                } else if (action instanceof PlaylistChangedEvent) {
                    // The counts and the list update at once, before the recent list is saved
                    // below.
                    refreshPlaylists();
                    // This persists the recent list on the io scheduler. Its result, and a failure,
                    // are ignored.
                    PlaylistRepository.getInstance().updatePlayList(MusicApi.recentList)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(Actions.empty(), Actions.empty());
                } else if (action instanceof Boolean) {
                    // Reports how many playlists are saved albums and how many were created by the user
                    int selfCreated = 0;
                    // No report is sent before the first load sets playLists. Example: 5
                    // playlists, 2 of them with a null albumId, report "3" saved albums and "2"
                    // self-created.
                    if (playLists != null) {
                        for (int i = 0; i < playLists.size(); i++) {
                            if (playLists.get(i).albumId == null)
                                selfCreated++;
                        }
                        // Also relies on both reserved lists and their song lists having been set
                        // by an earlier load.
                        PointEvent.reportSelfPageShow((playLists.size() - selfCreated) + "", selfCreated + "", MusicApi.recentList.songs.size() + "", MusicApi.favoriteList.songs.size() + "");
                    }

                } else if (action.equals("islogin")) {
                    // Re-reads the cached login state and redraws the header.
                    updateLoginState();
                } else if (action.equals("delfav")) {
                    refreshPlaylists();
                }
            }
        }).subscribe(EventBus.defaultSubscriber());
    }

    private void loadPlaylists() {
        // The repository is read on the io scheduler and the result is handled on the main thread.
        // onError is empty, so a failed read leaves the previous list and counts on screen.
        addSubscription(repository.getPlayLists()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        // The subscriber is raw, so the emitted item is cast unchecked and must be
                        // a List of PlayList.
                        handlePlaylists((List<PlayList>) o);
                    }

                    public void handlePlaylists(List<PlayList> playLists) {
                        // Stored before filtering. The removals below change this same list, so
                        // the field ends up without the reserved entries.
                        MyMusicFragment.this.playLists = playLists;

                        // The recent and favourite lists are stored under reserved names. They are
                        // picked out into MusicApi and then removed, so the adapter shows
                        // only the remaining playlists.
                        Iterator<PlayList> iterator = playLists.iterator();
                        while (iterator.hasNext()) {
                            PlayList pl = iterator.next();
                            if (pl.name.equals("_KEY_RECENTLY")) {
                                MusicApi.recentList = pl;
                                continue;
                            }
                            if (pl.name.equals("_KEY_FAVORITE")) {
                                MusicApi.favoriteList = pl;
                                continue;
                            }
                        }
                        // If this load has no entry with a reserved name, MusicApi keeps the lists
                        // it held before, and remove only drops an element equal to one of those.
                        playLists.remove(MusicApi.recentList);
                        playLists.remove(MusicApi.favoriteList);

                        refreshPlaylists();
                    }
                }));
    }

    /**
     * Builds a new adapter on each call instead of updating the old one. Example: a recent list
     * with 12 songs sets recent_size to the song_size string formatted with "12".
     */
    private void refreshPlaylists() {
        recent_size.setText(getString(R.string.song_size, MusicApi.recentList.songs.size() + ""));
        favorite_size.setText(getString(R.string.song_size, MusicApi.favoriteList.songs.size() + ""));

        // The adapter shares playLists, which is why onItemClick can index it by position.
        adapter = new PlayListMenuAdapter(getContext(), playLists);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Both dialog buttons dismiss it; only Create with a non-empty name creates a playlist.
     */
    private void showCreatePlaylistDialog() {
        final CreatePlaylistDialog dialog = new CreatePlaylistDialog(getActivity());
        dialog.setCreateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = (EditText) dialog.getEditText();
                // The name is trimmed, so a name of only spaces counts as empty and creates
                // nothing.
                String name = editText.getText().toString().trim();
                if (name.length() > 0) {
                    PlayList playList = new PlayList();
                    playList.favorite = false;
                    playList.name = name;
                    createPlaylist(playList);
                    PointEvent.reportCreateNewClick("2", "1", "2", name);
                } else
                    PointEvent.reportCreateNewClick("2", "1", "1", name);
                dialog.dismiss();
            }
        });
        dialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointEvent.reportCreateNewClick("2", "2", "1", "");
                dialog.dismiss();
            }
        });
        dialog.show();
        PointEvent.reportCreateNewShow("1");
    }

    /**
     * Creation runs on the io scheduler; a failure shows a toast naming the playlist.
     */
    private void createPlaylist(PlayList playList) {
        addSubscription(repository.createPlayList(playList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(getContext(), "create " + playList.name + " failed.");
                    }

                    @Override
                    public void onNext(Object o) {
                        onPlaylistCreated((PlayList) o);
                    }

                    public void onPlaylistCreated(PlayList playList) {
                        // Reloads everything rather than inserting the new entry, so the reserved
                        // lists are split off again and the counts stay in step with the
                        // repository.
                        loadPlaylists();
                    }
                }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    /**
     * MyMusicFragment_ViewBinding wires these four views here through debouncing listeners, and
     * the view id picks the action.
     */
    @OnClick({R.id.img_sign, R.id.relative_favorite, R.id.relative_recently, R.id.tv_setting})
    public void onClickAction(View v) {
        if (v.getId() == R.id.relative_favorite) {
            PointEvent.reportSelfPageClick("3", "");
            // A missing favourite list or song list opens the page with null songs instead of
            // failing.
            if (MusicApi.favoriteList == null || MusicApi.favoriteList.songs == null)
                openPlayList(getContext(), getString(R.string.myfavoritesongs), null, 8, EPlayListType.FAVORITESONG, "");
            else
                openPlayList(getContext(), getString(R.string.myfavoritesongs), (ArrayList<SongList>) MusicApi.favoriteList.songs, 8, EPlayListType.FAVORITESONG, "");
        } else if (v.getId() == R.id.relative_recently) {
            PointEvent.reportSelfPageClick("2", "");
            if (MusicApi.recentList == null || MusicApi.recentList.songs == null)
                openPlayList(getContext(), getString(R.string.recently), null, 7, EPlayListType.RECENT_PLAYED, "");
            else
                openPlayList(getContext(), getString(R.string.recently), (ArrayList<SongList>) MusicApi.recentList.songs, 7, EPlayListType.RECENT_PLAYED, "");
        } else if (v.getId() == R.id.img_sign) {
            PointEvent.reportSelfPageClick("1", "");
            openLogin();
        } else if (v.getId() == R.id.tv_setting) {
            Navigator.openSettings(getActivity());
        }
    }

    private void openLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null albumId marks a self-created list; any other value marks a saved album.
        if (playLists.get(position).albumId == null)
            PointEvent.reportSelfPageClick("4", "");
        else
            PointEvent.reportSelfPageClick("5", "");
        boolean selfCreated = playLists.get(position).albumId == null;
        // Self-created lists pass their name as the key with source 9; saved albums pass their
        // album id with source 5.
        openPlayList(getContext(), playLists.get(position).name, (ArrayList<SongList>) playLists.get(position).songs, selfCreated ? 9 : 5, selfCreated ? EPlayListType.SELF_CREATED : EPlayListType.FAV_PLAYLIST, selfCreated ? playLists.get(position).name : playLists.get(position).albumId);
    }


    private void openPlayList(Context context, String title, ArrayList<SongList> songs, int sourceFrom, EPlayListType type, String key) {
        // A null title falls back to the app name string.
        if (title == null) title = App.getInstance().getString(R.string.app_name_bold);
        Bundle args = new Bundle();
        args.putString("BUNDLE_KEY_TITLE", title);
        args.putSerializable("KEY_PLAY_LIST", songs);
        args.putInt("SOURCE_FROM", sourceFrom);
        // The type is stored by ordinal under the key "EPlayListType", so the receiver must read
        // it with the same constant order. Reordering the enum changes what stored values mean.
        args.putInt(EPlayListType.class.getSimpleName(), type.ordinal());
        args.putString(ALBUM_ID_KEY, key);

        Intent intent = new Intent(context, SimplePageActivity.class);
        // The target page is chosen by this value, and its arguments travel as a nested Bundle.
        intent.putExtra("BUNDLE_KEY_PAGE", SimpleBackPage.PLAYLIST.getValue());
        intent.putExtra("BUNDLE_KEY_ARGS", args);
        context.startActivity(intent);
    }
}
