/*
 * Bottom dialog of actions for one song: play next, save to a playlist, or share. The constructor
 * keeps the activity and song, asks App to reload a native ad, then inflates the layout and builds
 * a three-row menu of CountedTitle items. Each item carries an icon resource in its count field
 * and a label. Play next either starts a new one-song playing list or inserts the song after the
 * current one in MusicApi.playingList. Save opens PlaylistOperateDialog for this song with no
 * playlist, and share passes the song's youtube id to PlaylistHelper.
 */
package com.music.youngtunes.ui.popwindow;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.music.youngtunes.R;
import com.music.youngtunes.base.App;
import com.music.youngtunes.common.ScreenUtils;
import com.music.youngtunes.common.Navigator;
import com.music.youngtunes.common.PlaylistHelper;
import com.music.youngtunes.data.MusicApi;
import com.music.youngtunes.data.bean.CountedTitle;
import com.music.youngtunes.data.bean.PlayList;
import com.music.youngtunes.data.bean.RecommendListData;
import com.music.youngtunes.data.bean.SongList;
import com.music.youngtunes.ui.adapter.OperatorAdapter;

import java.util.ArrayList;
import java.util.List;

public class SongOperateDialog extends Dialog {


    private OperatorAdapter adapter;
    ArrayList<CountedTitle> operateItems;
    TextView titleView;
    ListView listView;
    private Activity activity;
    private int songIndex;
    private RecommendListData recommendData;
    List<SongList> songs;
    SongList song;
    SongList nextSong;
    CallbackManager callbackManager;

    public SongOperateDialog(Activity context, SongList song) {
        super(context, R.style.NoBackGroundDialog);
        this.activity = context;
        this.song = song;
        callbackManager = CallbackManager.Factory.create();
        App.getInstance().reloadNativeAd(4);
        setupWindow();
    }

    private void setupWindow() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(activity).inflate(R.layout.playlist_operate_layout1, null, false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        initViews(view);
    }

    private void initViews(View v) {
        titleView = v.findViewById(R.id.tv_optitle);
        listView = v.findViewById(R.id.user_oper_list);
        loadSong();
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.getScreenWidth(activity);
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private void loadSong() {
        // song is replaced only when recommendData holds a songs list longer than songIndex;
        // otherwise the constructor's song stays.
        if (recommendData != null && recommendData.getData() != null && recommendData.getData().getSongs_info() != null && recommendData.getData().getSongs_info().size() > songIndex) {
            songs = recommendData.getData().getSongs_info();
            song = songs.get(songIndex);
            // nextSong is set only when a following entry exists: with 5 songs and index 4 it
            // stays unset.
            if (songs.size() > songIndex + 1) {
                nextSong = songs.get(songIndex + 1);
            }
        }
        setupItems();
    }

    private void setupItems() {
        // Without a song, the title keeps the text from the layout.
        if (song != null)
            titleView.setText(String.format(activity.getString(R.string.play_list_song), song.getSong_name()));
        operateItems = new ArrayList<>(5);
        CountedTitle c;
        c = new CountedTitle();
        // The count field carries the icon's drawable resource id.
        c.setCount(R.drawable.ic_play_next_op);
        c.setLabel(activity.getString(R.string.play_next));
        operateItems.add(c);
        c = new CountedTitle();
        c.setCount(R.drawable.ic_addto_op);
        c.setLabel(activity.getString(R.string.saveto_playlist));
        operateItems.add(c);
        c = new CountedTitle();
        c.setCount(R.drawable.ic_share_op);
        c.setLabel(activity.getString(R.string.share_it));
        operateItems.add(c);
        setupList();
    }

    private void setupList() {
        adapter = new OperatorAdapter(activity, operateItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order the items were added: 0 play next, 1 save, 2 share.
                switch (position) {
                    case 0: {
                        // add next song to play list
                        PlayList list = MusicApi.playingList;
                        // If nothing is queued, a one-song PlayList is built from the song's name
                        // and id and opened in the player.
                        if (list == null || list.songs == null || list.songs.size() <= 0) {

                            String joinSongId = song.getYoutube_id();
                            String joinSongName = song.getSong_name();
                            SongList songList = new SongList(joinSongName,
                                    joinSongName, "", joinSongName,
                                    joinSongId);
                            PlayList playList = new PlayList(songList);
                            playList.prepare();

                            Navigator.openPlayingAndRefreshBadge(activity, playList, -2);

                        } else {
                            // Inserts just after the current song: if playingIndex is 3, the song
                            // goes to position 4. list and MusicApi.playingList are the same
                            // object here.
                            MusicApi.playingList.addSong(song, list.playingIndex + 1);
                        }
                        // Both play-next branches close the dialog; save and share leave it open.
                        SongOperateDialog.this.dismiss();

                    }
                    break;
                    case 1: // add to playlists
                        showPlaylistDialog();
                        break;
                    case 2: {
                        PlaylistHelper.shareVideo(activity, song.getYoutube_id());
                    }
                    break;

                }
            }
        });
    }

    private void showPlaylistDialog() {
        // A null playList makes the favourite header in that dialog favourite this song alone.
        PlaylistOperateDialog dialog = new PlaylistOperateDialog(activity, song, null);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }

    }


}
