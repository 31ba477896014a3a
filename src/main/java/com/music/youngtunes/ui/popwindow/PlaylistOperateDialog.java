/*
 * Bottom dialog that lists the user's own playlists as targets for adding a song or playlist, with
 * a header row to create a playlist or to favourite the item. The constructor inflates the layout,
 * attaches an adapter over the playLists field, starts an asynchronous load from
 * PlaylistRepository, adds the header and then subscribes to the EventBus. Loaded lists are
 * filtered to drop the recent and favourite lists and album playlists; as a side effect, the first
 * two are stored in MusicApi. A row tap hands the chosen list to PlaylistHelper.
 */
package com.music.youngtunes.ui.popwindow;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.music.youngtunes.R;
import com.music.youngtunes.common.ScreenUtils;
import com.music.youngtunes.common.Logger;
import com.music.youngtunes.common.PlaylistHelper;
import com.music.youngtunes.common.ToastUtils;
import com.music.youngtunes.data.MusicApi;
import com.music.youngtunes.data.PlaylistRepository;
import com.music.youngtunes.data.bean.PlayList;
import com.music.youngtunes.data.bean.SongList;
import com.music.youngtunes.data.wrapper.PlayListEntry;
import com.music.youngtunes.ui.adapter.PlayListAdapter;
import com.shapps.mintubeapp.bus.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PlaylistOperateDialog extends Dialog {

    /**
     * Backing list shared with the adapter; it is changed in place so the adapter keeps seeing the
     * same object.
     */
    List<PlayList> playLists;
    ListView listView;
    PlayListAdapter adapter;
    View contentView;
    private Context context;
    private SongList songList;
    /**
     * The source being added; it may be null, in which case songList is used on its own.
     */
    private PlayList playList;
    private Subscription eventSubscription;

    public PlaylistOperateDialog(Context context, SongList songList, PlayList playList) {
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
        this.songList = songList;
        this.playList = playList;
        setupWindow();
        // The event subscription lives from creation until the dialog is dismissed.
        observeEvents();
    }

    private void setupWindow() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        contentView = LayoutInflater.from(context).inflate(R.layout.playlist_operate_layout, null, false);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        initViews(contentView);
    }

    private void initViews(View v) {
        listView = v.findViewById(R.id.user_play_list);
        initList();
    }

    private void initList() {
        playLists = new ArrayList<>();
        adapter = new PlayListAdapter(context, playLists);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header added in initHeader, so row indices are shifted by one.
                // For example, position 3 names playLists.get(2), and getItemAtPosition returns
                // the same item through the header-aware adapter.
                if (position == 0) {
                    Logger.d("click-->header");
                } else {
                    Logger.d("click-->" + playLists.get(position - 1).name);
                    PlayList item = (PlayList) parent.getItemAtPosition(position);
                    PlaylistHelper.addSongsToPlaylist(context, playList, songList, item);
                }
            }
        });
        // The load is asynchronous, so the header is added while the list is still empty.
        loadPlaylists();
        initHeader();
    }

    @Override
    public void show() {
        // Attributes are set after super.show: full screen width and half the height in integer
        // division, so a height of 1920 gives 960.
        super.show();
        Window window = getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.getScreenWidth(context);
        params.height = ScreenUtils.getScreenHeight(context) / 2;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The subscription is created in the constructor, so it exists here; after dismiss the
        // dialog no longer reacts to bus events.
        eventSubscription.unsubscribe();
    }


    private void loadPlaylists() {
        // Reads on the io scheduler and applies the result on the main thread, because the result
        // touches the adapter. An error is ignored and leaves the current list as it was.
        PlaylistRepository.getInstance().getPlayLists()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<PlayList>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onNext(List<PlayList> playLists) {
                        onPlayListsLoaded(playLists);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    public void onPlayListsLoaded(List<PlayList> playLists) {

                        // Replaces the contents instead of reassigning the field, which keeps the
                        // adapter bound to the same list.
                        PlaylistOperateDialog.this.playLists.clear();
                        PlaylistOperateDialog.this.playLists.addAll(playLists);
                        // The loop variable hides the playList field. Matching is by exact name,
                        // and matches are written into MusicApi's static fields.
                        for (PlayList playList : playLists) {
                            if (playList.name.equals("_KEY_RECENTLY")) {
                                MusicApi.recentList = playList;
                            } else if (playList.name.equals("_KEY_FAVORITE")) {
                                MusicApi.favoriteList = playList;
                            }
                        }
                        // Removes by equals. If a load has no list of that name, the static field
                        // keeps its earlier value and is removed only if that same object is in
                        // this load.
                        PlaylistOperateDialog.this.playLists.remove(MusicApi.recentList);
                        PlaylistOperateDialog.this.playLists.remove(MusicApi.favoriteList);

                        // album playlists are not offered as targets
                        for (int i = 0; i < PlaylistOperateDialog.this.playLists.size(); i++) {
                            if (PlaylistOperateDialog.this.playLists.get(i).albumId != null) {
                                PlaylistOperateDialog.this.playLists.remove(i);
                                i--;
                            }
                        }
                        adapter.notifyDataSetChanged();

                    }
                });
    }


    private void initHeader() {
        View headerView = LayoutInflater.from(context).inflate(R.layout.create_list_layout, null, false);
        View ll_create = headerView.findViewById(R.id.ll_create);
        View ll_fav = headerView.findViewById(R.id.ll_fav);

        ll_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("click-->create");
                PlaylistHelper.showCreatePlaylistDialog(context);
            }
        });

        ll_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From a song's menu there is no playlist: the song alone is favourited.
                PlaylistRepository.getInstance().setPlayListFavorite(playList != null ? playList : new PlayList(songList), true)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<PlayList>() {
                            @Override
                            public void call(PlayList playList) {
                                onFavoriteSaved(playList);
                            }

                            public void onFavoriteSaved(PlayList playList) {
                                ToastUtils.showToast(context, context.getString(R.string.favorite_success));
                                // Tells other bus listeners that a playlist changed.
                                EventBus.getInstance().post(new PlayListEntry(playList));
                                if (isShowing()) {
                                    dismiss();
                                }
                            }
                        });
            }
        });

        // addHeaderView makes the header position 0, which the row-click handler relies on.
        if (listView != null) {
            listView.addHeaderView(headerView);
        }
    }

    /**
     * Active from construction until dismiss. Events are delivered on the main thread because the
     * handler reloads the adapter and may close the dialog.
     */
    private void observeEvents() {
        eventSubscription = EventBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        // A retry request reloads the list even before the dialog is shown.
                        if (event.equals("RETRY_GET_PLAYLIST")) {
                            loadPlaylists();
                        } else if (event instanceof PlayListEntry) {
                            // A playlist change while hidden is ignored; while showing, it
                            // refreshes the list and closes the dialog.
                            if (isShowing()) {
                                loadPlaylists();
                                dismiss();
                            }
                        }
                    }
                })
                .subscribe(EventBus.defaultSubscriber());
    }

}
