/*
 * Shows a list of songs passed in the fragment arguments and lets the user play them, add a
 * selection to another playlist or delete a selection. onCreate reads the song source, list type,
 * title and album id from the arguments. loadData reads the songs into a field and reports success
 * or error to the callback, and onDataLoaded then fills the adapter. A header row plays the whole
 * list from index 0 or toggles edit mode. Edit mode shows the activity's select-all checkbox and
 * the add and delete bar, and batchOperate picks a removal path by list type.
 */
package com.music.youngtunes.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.music.youngtunes.R;
import com.music.youngtunes.base.App;
import com.music.youngtunes.common.Logger;
import com.music.youngtunes.common.Navigator;
import com.music.youngtunes.common.PointEvent;
import com.music.youngtunes.data.MusicApi;
import com.music.youngtunes.data.PlaylistRepository;
import com.music.youngtunes.data.bean.EPlayListType;
import com.music.youngtunes.data.bean.PlayList;
import com.music.youngtunes.data.bean.RecommendListData;
import com.music.youngtunes.data.bean.SongList;
import com.music.youngtunes.data.wrapper.PlayListEntry;
import com.music.youngtunes.ui.adapter.AlbumAdapter;
import com.music.youngtunes.ui.popwindow.PlaylistOperateDialog;
import com.shapps.mintubeapp.event.PlaylistChangedEvent;
import com.shapps.mintubeapp.bus.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PlayListFragment extends AlbumFragment {
    /**
     * Argument key for the serializable song list that loadData reads.
     */
    public static final String playListKey = "KEY_PLAY_LIST";
    @BindView(R.id.ll_addt)
    View             mAddto;
    @BindView(R.id.ll_delt)
    View             mDelt;
    @BindView(R.id.rl_emp)
    View             mEmpty;
    @BindView(R.id.tv_desc_nodata)
    TextView         tv_desc_nodata;
    @BindView(R.id.ll_add_to_playlist2)
    View             mBtmView;
    /**
     * Belongs to the hosting activity's layout, not this fragment's view, and is looked up in
     * onCreate.
     */
    CheckBox         editCheckBox;
    boolean          loadingDone  = false;
    boolean          editing      = false;
    int              playListType;
    /**
     * Where the list was opened from: it selects the empty-state text and is handed on to the
     * player screen.
     */
    int              source;
    View             headView;
    View             playsView;
    View             editView;
    TextView         editShowText;
    String           title;
    private List<SongList> songs;
    private AlbumAdapter     albumAdapter;
    private String           albumId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be set; the fragment reads several keys from it, and the source falls
        // back to 4 when its key is absent.
        source = getArguments().getInt("SOURCE_FROM",4);
        // Read with no default, so a missing key gives 0, which batchOperate handles as the recent
        // list.
        playListType = getArguments().getInt(EPlayListType.class.getSimpleName());
        title= getArguments().getString("BUNDLE_KEY_TITLE",null);
        Logger.d("PlayListFragment==type>>"+playListType);
        albumId = getArguments().getString("ALBUMID");
        Logger.d("PlayListFragment==ALBUMID>>"+albumId);
        // The activity's content view must already contain cb_edit_title when onCreate runs, or
        // this lookup returns null and the next line throws.
        editCheckBox = getActivity().findViewById(R.id.cb_edit_title);
        editCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener can fire before createAdapter has run, so a null adapter is
                // skipped.
                if(albumAdapter!=null){
                    albumAdapter.selectAll(isChecked);
                }
            }
        });

    }

    @Override
    protected void loadData(ListFragment.DataCallback callback) {
        // Kept in a field because onDataLoaded reads this field, not the response it receives.
        songs =(List<SongList>) getArguments().getSerializable(PlayListFragment.playListKey);
        if(null==songs){
            callback.onDataError("Empty");
        }
        else callback.onDataLoaded(null);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // The adapter starts empty, and rows arrive through setNewData once loading finishes.
        albumAdapter = new AlbumAdapter(new ArrayList<SongList>());
        albumAdapter.setOnItemClickListener(this);
        albumAdapter.setOnItemChildClickListener(this);
        return albumAdapter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        App.getInstance().reloadNativeAd(4);
        // addHeader dereferences albumAdapter, so createAdapter must already have run by this
        // point.
        addHeader();
    }

    @Override
    protected void onDataLoaded(RecommendListData response) {
        // Empty-state text is set only for sources 7 and 8; other sources show no empty view.
        // setNewData still receives the list even when it is null.
        if(songs==null||songs.size()==0) {
            switch (source) {
                case 7:{
                    mEmpty.setVisibility(View.VISIBLE);
                    tv_desc_nodata.setText(getString(R.string.recentlyplayed_no));
                }
                    break;
                case 8:{
                    mEmpty.setVisibility(View.VISIBLE);
                    tv_desc_nodata.setText(getString(R.string.myfavoritesongs_no));
                }
                    break;
            }
        }
        albumAdapter.setNewData(songs);
    }

    @Override
    protected void onDataError(String msg) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Any item that is not a SongList is ignored.
        SongList item =(adapter.getItem(position) instanceof SongList) ? (SongList) adapter.getItem(position) : null;
        if (item != null) {
            PlayList playList=new PlayList();
            // The rows shown are handed over, with the clicked position as the starting index.
            playList.songs=albumAdapter.getData();
            playList.playingIndex=position;
            // source is passed through so the player screen receives the list's origin.
            Navigator.openPlayingAndRefreshBadge(getContext(),playList,source);
        }
    }



    /**
     * Entering edit mode reports an event, hides the banner ad and shows the add and delete bar;
     * leaving reverses both views.
     */
    private void updateEditMode(boolean editMode) {
        if (editMode) {
            PointEvent.reportAddToShow();
            mAdView.setVisibility(View.GONE);
            mBtmView.setVisibility(View.VISIBLE);
        } else {
            mAdView.setVisibility(View.VISIBLE);
            mBtmView.setVisibility(View.GONE);
        }
    }

    private void addHeader() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.play_list_head, null);
        albumAdapter.addHeaderView(headView);
        playsView = headView.findViewById(R.id.ll_plays_pl);
        editView = headView.findViewById(R.id.ll_edit_pl);
        editShowText = headView.findViewById(R.id.tv_edit_show);
        playsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayList playList=new PlayList();
                // The concatenation always yields a string; a null title becomes the text "null".
                playList.name = ""+title;
                playList.addSong(albumAdapter.getData(), 0);
                playList.playingIndex = 0;
                playList.prepare();
                Navigator.openPlayingAndRefreshBadge(getActivity(),playList,-2);
            }
        });
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleEdit();
            }
        });
    }

    /**
     * Leaving edit mode unchecks the select-all box; if it was checked, its listener fires and
     * calls selectAll(false), clearing the selection. If it was already unchecked, no change event
     * fires.
     */
    private void toggleEdit() {
        if (!editing) {
            editCheckBox.setVisibility(View.VISIBLE);
            editShowText.setText(R.string.cancel);
            editing = true;
        } else {
            editCheckBox.setVisibility(View.GONE);
            editShowText.setText(R.string.editall);
            editing = false;
            editCheckBox.setChecked(false);
        }
        // editing is updated first, so both calls below receive the new mode.
        updateEditMode(editing);
        albumAdapter.setEditMode(editing);
    }

    @OnClick(value = {R.id.ll_addt, R.id.ll_delt})
    public void onClickOperate(View view) {
        // Read once before the switch because both buttons act on the same selection.
        List<SongList> items = albumAdapter.getSelectedSongs();
        switch (view.getId()) {
            case R.id.ll_addt: {
                // Adding does nothing when the selection is null or empty.
                if (items != null && items.size() > 0) {
                    PlayList playList = new PlayList();
                    playList.addSong(items, 0);
                    showAddToPlaylist(null, playList);
                }
            }
            break;
            case R.id.ll_delt: {
               batchOperate(playListType,items);
            }
            break;
        }
    }
    private void showAddToPlaylist(SongList songList, PlayList playList) {
        // songList is null on this path, so the dialog works from the prepared playlist.
        PlaylistOperateDialog playlistDialog = new PlaylistOperateDialog(getActivity(), songList, playList);
        if (playlistDialog != null && !playlistDialog.isShowing()) {
            playlistDialog.show();
        }
    }
    /**
     * Type 0 edits the recent list and type 1 the favorites. Type 2 removes songs from the album
     * with id albumId. Type 3 removes by name, using albumId as the name. Types 0 and 1 act only
     * if every selected song is in the in-memory list, and they remove the songs there before the
     * repository call and put them back if it fails. Every success handler clears the selection
     * and calls toggleEdit, which leaves edit mode, since the buttons are only reachable while
     * editing.
     */
    private void batchOperate(int type,List<SongList> songList){
        switch (type){
            case 0:{
                // containsAll and removeAll compare by SongList.equals.
                if(MusicApi.recentList.songs.containsAll(songList)){
                    MusicApi.recentList.songs.removeAll(songList);
                    // The whole recent list is saved after the in-memory removal, so the
                    // repository receives the already trimmed list.
                    PlaylistRepository.getInstance().updatePlayList(MusicApi.recentList)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Object>() {
                                @Override
                                public void call(Object o) {
                                    // The result is cast to PlayList, and its songs replace the
                                    // adapter's rows.
                                    onPlayListUpdated((PlayList)o);
                                }

                                public void onPlayListUpdated(PlayList playList) {
                                    EventBus.getInstance().post(new PlaylistChangedEvent());
                                    albumAdapter.setNewData(playList.songs);
                                    albumAdapter.selectAll(false);
                                    toggleEdit();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable e) {
                                    // Only the in-memory list is restored; the adapter and edit
                                    // mode stay as they were.
                                    MusicApi.recentList.songs.addAll(songList);
                                }
                            });
                }
            }
            break;
            case 1:{
                if (MusicApi.favoriteList.songs.containsAll(songList)) {
                    MusicApi.favoriteList.songs.removeAll(songList);
                    // Unlike the recent list, favorites are updated by passing only the selected
                    // songs to the repository.
                    PlaylistRepository.getInstance().removeFavoriteSongs(songList)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Object>() {
                                @Override
                                public void call(Object o) {
                                    onSongsRemoved((List<SongList>) o);
                                }

                                public void onSongsRemoved(List<SongList> list) {
                                    // Posts the plain string "delfav" rather than an event object,
                                    // so subscribers must match on that string.
                                    EventBus.getInstance().post("delfav");
                                    albumAdapter.setNewData(list);
                                    albumAdapter.selectAll(false);
                                    toggleEdit();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable e) {
                                    MusicApi.favoriteList.songs.addAll(songList);
                                }
                            });
                }
            }
                break;
            case 2:{
                // No in-memory list is changed here, and a failure only logs, leaving the rows and
                // edit mode unchanged.
                PlaylistRepository.getInstance().removeSongsFromAlbum(songList, albumId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                onSongsRemoved((List<SongList>) o);
                            }

                            public void onSongsRemoved(List<SongList> list) {
                                // The posted playlist carries only the album id and the remaining
                                // songs, so listeners can match the album by its id.
                                PlayList updatedPlayList = new PlayList();
                                updatedPlayList.albumId = albumId;
                                updatedPlayList.songs = list;
                                EventBus.getInstance().post(new PlayListEntry(updatedPlayList));
                                albumAdapter.setNewData(list);
                                albumAdapter.selectAll(false);
                                toggleEdit();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                Logger.d("" + e.getMessage());
                            }
                        });
            }
            break;
            case 3:{
                // albumId is passed as the playlist name on this path.
                PlaylistRepository.getInstance().removeSongsByName(songList, albumId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                onSongsRemoved((List<SongList>) o);
                            }

                            public void onSongsRemoved(List<SongList> list) {
                                PlayList updatedPlayList = new PlayList();
                                // Sets name rather than albumId, because this path matches the
                                // playlist by name.
                                updatedPlayList.name = albumId;
                                updatedPlayList.songs = list;
                                EventBus.getInstance().post(new PlayListEntry(updatedPlayList));
                                albumAdapter.setNewData(list);
                                albumAdapter.selectAll(false);
                                toggleEdit();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                // The concatenation gives Logger.d a non-null string even when the
                                // message is null.
                                Logger.d("" + e.getMessage());
                            }
                        });
            }
            break;
        }
    }
}
