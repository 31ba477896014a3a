/*
 * Bottom dialog for one song or a whole playlist. It offers five actions: favorite, "add to"
 * (which opens PlaylistOperateDialog), add to an existing user playlist, create a new playlist,
 * and cancel. The constructor builds the view and starts an asynchronous playlist load from
 * PlaylistRepository, which fills the list view when it arrives. Each repository write runs on the
 * io scheduler, its result arrives on the main thread, and the change is then posted on EventBus.
 * When the dialog is built from a playlist, the playlist field switches favorite, add and create
 * from one song to all of its songs, and most clicks also report through PointEvent.
 */
package com.music.youngtunes.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.music.youngtunes.R;
import com.music.youngtunes.common.PointEvent;
import com.music.youngtunes.common.ToastUtils;
import com.music.youngtunes.data.PlaylistRepository;
import com.music.youngtunes.data.bean.PlayList;
import com.music.youngtunes.data.bean.SongList;
import com.music.youngtunes.data.wrapper.PlayListEntry;
import com.music.youngtunes.data.wrapper.SongListWrapper;
import com.music.youngtunes.ui.adapter.PlayListChooseAdapter;
import com.music.youngtunes.ui.popwindow.PlaylistOperateDialog;
import com.shapps.mintubeapp.bus.EventBus;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddToPlaylistDialog extends Dialog {

    private Context context;
    /**
     * The song the actions apply to. The playlist constructor takes the first of its songs, and
     * the favorite toggle replaces this field with the updated copy the repository returns.
     */
    private SongList song;
    private RelativeLayout addToLayout;
    private RelativeLayout favoriteLayout;
    private RelativeLayout cancelLayout;
    private LinearLayout windowContainer;
    private LinearLayout addToContainer;
    private LinearLayout createContainer;
    private LinearLayout playlistContainer;
    private MyListView playlistListView;
    private CreatePlaylistDialog createPlaylistDialog;
    private ImageView favoriteIcon;
    /**
     * Set only by the playlist constructor. When non-null, favorite marks every one of its songs,
     * and add and create use its whole song list instead of song alone.
     */
    private PlayList playlist;
    private PlayListChooseAdapter playlistAdapter;
    EditText nameEditText;

    /**
     * User playlists from the last load, with the reserved recent and favorite entries removed.
     * Null until loadPlaylists delivers, so counts read zero before then.
     */
    private List<PlayList> playlists;

    private String defaultPlaylistName = "My Favorite Songs";
    private boolean pending = false;
    /**
     * fromSource and sourceType are read only by addSongToPlaylist, to report a play-click event.
     */
    private boolean fromSource;
    private int sourceType;

    public AddToPlaylistDialog(Context context, PlayList playlist) {
        super(context, R.style.Dialog);
        // With no songs the constructor returns before initView, so the dialog gets no content
        // view and song stays null.
        if (playlist.songs == null || playlist.songs.size() == 0) {
            return;
        }
        this.context = context;
        this.playlist = playlist;
        this.song = this.playlist.songs.get(0);
        initView();
    }

    public AddToPlaylistDialog(Context context, SongList song) {
        super(context, R.style.Dialog);
        this.context = context;
        this.song = song;
        initView();
    }

    public AddToPlaylistDialog(Context context, SongList song, int sourceType, boolean fromSource) {
        super(context, R.style.Dialog);
        this.context = context;
        this.song = song;
        this.fromSource = fromSource;
        this.sourceType = sourceType;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_add_or_favorite, null);

        Window window = getWindow();
        // Anchors the dialog to the bottom edge of the screen.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AlertDialogAnim);  //添加动画

        addToLayout = view.findViewById(R.id.rl_addto);
        favoriteLayout = view.findViewById(R.id.rl_favorite);
        cancelLayout = view.findViewById(R.id.rl_cancel);
        addToContainer = view.findViewById(R.id.linear_addto);
        playlistContainer = view.findViewById(R.id.linear_addto_playlist2);
        createContainer = view.findViewById(R.id.linear_careate);
        playlistListView = view.findViewById(R.id.listview);
        favoriteIcon = view.findViewById(R.id.favorite_state);
        // The icon is only set when a song is present; otherwise it keeps its layout default.
        if (song != null) {
            favoriteIcon.setImageResource(song.favorite ? R.drawable.ic_favorite_1 : R.drawable.ic_favorite_2);
        }

        LinearLayout windowContainer = view.findViewById(R.id.linear_windown);

        favoriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //数数Set as favorite事件
                if (playlist != null) {
                    PointEvent.reportAddToClick("2", "" + countPlaylistsWithoutAlbum(), "" + playlist.name, "");
                }

                // Playlist mode only sets favorite to true, making one repository call per song
                // and updating the icon from each result. It never clears a favorite.
                if (playlist != null) {
                    for (SongList songList : playlist.songs) {
                        PlaylistRepository.getInstance().setSongFavorite(songList, true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Object obj) {
                                        SongList song = (SongList) obj;
                                        favoriteIcon.setImageResource(song.favorite ? R.drawable.ic_favorite_1 : R.drawable.ic_favorite_2);
                                        //利用单例设计模式来更新视图
                                        EventBus.getInstance().post(new SongListWrapper(song));
                                    }
                                });
                    }
                } else {
                    // Single-song mode toggles the current flag. The result replaces the song
                    // field, so a second tap toggles from the new state.
                    PlaylistRepository.getInstance().setSongFavorite(song, !song.favorite).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(Object obj) {
                                    SongList song = (SongList) obj;
                                    AddToPlaylistDialog.this.song = song;
                                    favoriteIcon.setImageResource(song.favorite ? R.drawable.ic_favorite_1 : R.drawable.ic_favorite_2);

                                    //利用单例设计模式来更新视图
                                    EventBus.getInstance().post(new SongListWrapper(song));

                                    // The reported code depends on the new state: "2" after
                                    // setting the favorite, "4" after clearing it.
                                    if (song.favorite) {
                                        //数数Set as favorite事件
                                        PointEvent.reportSongMoreClick("2", AddToPlaylistDialog.this.song.getYoutube_id());
                                    } else {
                                        //数数Remove as favorite事件
                                        PointEvent.reportSongMoreClick("4", AddToPlaylistDialog.this.song.getYoutube_id());
                                    }
                                }
                            });
                }
            }
        });

        addToLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointEvent.reportSongMoreClick("1", song.getYoutube_id());
                // Also passes playlist, which is null unless the playlist constructor was used.
                showPopupWindow(song, playlist);
            }
        });

        createContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //add to页面创建new playlist(数数)
                PointEvent.reportAddToClick("1","" + countPlaylistsWithoutAlbum(), "", song.getYoutube_id());

                showCreatePlaylistDialog();
            }
        });

        //点击add to单个列表
        playlistListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PlayList playlist = (PlayList) playlistAdapter.getItem(position);
                //add to页面点击playlist(数数)
                PointEvent.reportAddToClick("3","" + countPlaylistsWithoutAlbum(), "" + playlist.name, song.getYoutube_id());
                // Looks the item up again by position, which yields the same object read above.
                addSongToPlaylist(song, (PlayList) playlistAdapter.getItem(position));
            }
        });

        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //数数Click Cancel on song option popup window
                PointEvent.reportSongMoreClick("3", song.getYoutube_id());

                //add to页面点击cancel(数数)
                PointEvent.reportAddToClick("4", "" + countPlaylistsWithoutAlbum(), "", song.getYoutube_id());

                dismiss();
            }
        });

        // Forces the width to the full screen width in pixels, with wrap-content height.
        super.setContentView(view, new ViewGroup.LayoutParams(context.getResources().getDisplayMetrics().widthPixels,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Loading starts only after the list view is found, because showPlaylists sets the adapter
        // on it.
        loadPlaylists();
    }


    private void loadPlaylists() {
        PlaylistRepository.getInstance().getPlayLists().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onStart() {

                    }

                    @Override
            public void onCompleted() 
            {
            
            }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object obj) {
                        // list and the playlists field are the same object, so the removals below
                        // also shorten the list that countPlaylistsWithoutAlbum reads.
                        List<PlayList> list = (List<PlayList>) obj;
                        AddToPlaylistDialog.this.playlists = list;
                        PlayList recentPlaylist = null, favoritePlaylist = null;

                        // The reserved playlists are matched by the exact names _KEY_RECENTLY and
                        // _KEY_FAVORITE. If one is absent, its variable stays null.
                        for (PlayList p: list) {
                            if (p.name.equals("_KEY_RECENTLY")) {
                                recentPlaylist = p;
                            } else if (p.name.equals("_KEY_FAVORITE")) {
                                favoritePlaylist = p;
                            }
                        }
                        // 移除recently&favorites播放列表
                        list.remove(recentPlaylist);
                        list.remove(favoritePlaylist);

                        // 加载播放列表
                        showPlaylists(AddToPlaylistDialog.this.playlists);
                    }
                });
    }

    private void showPlaylists(List<PlayList> list) {
        // Builds a new adapter on each call, replacing any earlier one.
        playlistAdapter = new PlayListChooseAdapter(context, list);
        playlistListView.setAdapter(playlistAdapter);
    }

    private void showCreatePlaylistDialog() {
        //add to页面点击new playlist显示(数数)
        createPlaylistDialog = new CreatePlaylistDialog(context);
        // The cast is needed because CreatePlaylistDialog.getEditText returns a View.
        nameEditText = (EditText) createPlaylistDialog.getEditText();
        nameEditText.setHint(R.string.create_play_list_not_null);
        createPlaylistDialog.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                nameEditText.requestFocus();
            }
        });

        createPlaylistDialog.setCreateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A whitespace-only name trims to empty and takes the failure branch.
                String name = ((EditText) createPlaylistDialog.getEditText()).getText().toString().trim();
                if (name.length() > 0) {
                    PlayList playlist = new PlayList();
                    playlist.favorite = false;
                    playlist.name = name;
                    // Adds the single song; savePlaylist then swaps in the source playlist's song
                    // list when there is one.
                    playlist.addSong(song);
                    savePlaylist(playlist);
                    // This toast is shown at once, before createPlayList completes. A later
                    // failure shows a second toast from onError.
                    ToastUtils.showToast(context, "add to " + playlist.name + " success.");
                    //create页面点击create(数数)
                    PointEvent.reportCreateNewClick("1", "1","2", name);
                } else {
                    PointEvent.reportCreateNewClick("1", "1","1", name);
                    ToastUtils.showToast(context, context.getString(R.string.create_play_list_not_null));
                }
                // Both dialogs close whatever the outcome, so an empty name also ends the flow.
                createPlaylistDialog.dismiss();
                AddToPlaylistDialog.this.dismiss();
            }
        });

        createPlaylistDialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointEvent.reportCreateNewClick("1", "2","1", "");
                createPlaylistDialog.dismiss();
            }
        });

        createPlaylistDialog.show();
        //输入框弹出时事件触发（数数）
        PointEvent.reportCreateNewShow("2");

    }


    private void addSongToPlaylist(SongList song, PlayList playlist) {
        if (fromSource) {
            PointEvent.reportSongPlayClick(sourceType + "", "3");
        }
        // Adding to a playlist flagged favorite marks the song as favorite in memory before the
        // update is saved.
        if (playlist.favorite) {
            song.favorite = true;
        }
        // In playlist mode all of its songs are inserted at index 0 of the target; otherwise only
        // song is inserted.
        if (this.playlist != null) {
            playlist.addSong(this.playlist.songs, 0);
        } else {
            playlist.addSong(song, 0);
        }
        PlaylistRepository.getInstance().updatePlayList(playlist).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber(){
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
                    public void onNext(Object obj) {
                        PlayList p = (PlayList) obj;
                        // Listeners receive the saved playlist together with the song. This dialog
                        // closes only after a successful update, and on error it stays open with
                        // no message.
                        EventBus.getInstance().post(new PlayListEntry(p, song));
                        dismiss();
                        ToastUtils.showToast(context, "add to " + p.name + " success.");
                    }
                });
    }

    private void savePlaylist(PlayList p) {
        if (playlist != null) {
            // The new playlist takes the source's song list object itself, replacing the one song
            // added before the call.
            p.songs = playlist.songs;
        }
        PlaylistRepository.getInstance().createPlayList(p).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(context, "create " + p.name + " failed.");
                    }

                    @Override
                    public void onNext(Object obj) {
                        PlayList playlist = (PlayList) obj;
                        EventBus.getInstance().post(new PlayListEntry(playlist));
                    }
                });
    }

    /**
     * Counts loaded playlists whose albumId is null or empty, returning 0 while playlists is null.
     * For example, three playlists of which one has an albumId give 2.
     */
    public int countPlaylistsWithoutAlbum() {
        int count = 0;
        if (playlists != null) {
            for(int i=0; i<playlists.size(); i++) {
                if (TextUtils.isEmpty(playlists.get(i).albumId)) {
                    count++;
                }
            }
        }
        return count;
    }

    private void showPopupWindow(SongList songList, PlayList playlist) {
        // Opens a separate dialog for the same song and playlist, while this dialog stays open.
        PlaylistOperateDialog dialog = new PlaylistOperateDialog(context, songList ,playlist);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
