/*
 * Shares a video link, asks for a name for a new playlist, and saves playlist changes through the
 * repository. Repository calls run on the io scheduler and deliver their results on the main
 * thread. Success is announced on the event bus: a refetch signal after a create, and a
 * playlist/song entry after an update. Failure is shown as a toast. The create dialog also reports
 * its display and each button click as analytics events.
 */
package com.music.youngtunes.common;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.music.youngtunes.base.App;
import com.music.youngtunes.data.PlaylistRepository;
import com.music.youngtunes.data.bean.PlayList;
import com.music.youngtunes.data.bean.SongList;
import com.music.youngtunes.data.wrapper.PlayListEntry;
import com.music.youngtunes.ui.widget.CreatePlaylistDialog;
import com.shapps.mintubeapp.bus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlaylistHelper {

    public static void shareVideo(Activity activity, String id) {
        // The id is appended to the query string without encoding.
        ShareLinkContent content=new ShareLinkContent.Builder().setContentUrl(Uri.parse("http://videos.example/?videoid=" + id)).build();
        new ShareDialog(activity).show(content);
    }

    public static void showCreatePlaylistDialog(Context context) {

        final CreatePlaylistDialog dialog = new CreatePlaylistDialog(context);
        dialog.setCreateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes a whitespace-only name count as empty.
                String name = ((EditText) dialog.getEditText()).getText().toString().trim();
                // Both outcomes report source "2" and kid "1". The result is "2" when a playlist
                // is created and "1" when the name is blank.
                if (name.length() > 0) {

                    PlayList playList = new PlayList();
                    playList.favorite = false;
                    playList.name = name;

                    // The new playlist has favorite set to false and starts with no songs assigned
                    // here.
                    createPlaylist(playList);
                    PointEvent.reportCreateNewClick("2", "1", "2", name);
                } else {
                    PointEvent.reportCreateNewClick("2", "1", "1", name);
                }
                // The dialog closes in both branches, so a blank name just dismisses it without a
                // message.
                dialog.dismiss();
            }
        });

        dialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel is reported with kid "2" and an empty list name.
                PointEvent.reportCreateNewClick("2", "2", "1", "");
                dialog.dismiss();
            }
        });

        dialog.show();

        // The show event uses source "1", while the button clicks above report source "2".
        PointEvent.reportCreateNewShow("1");
    }

    /**
     * On success it posts the string "RETRY_GET_PLAYLIST" so subscribers refetch playlists. The
     * returned playlist is not used otherwise.
     */
    private static void createPlaylist(final PlayList playList) {

        PlaylistRepository.getInstance()
                .createPlayList(playList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PlayList>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The toast uses the application context, because no context is passed
                        // into this method.
                        ToastUtils.showToast(App.getInstance(), "create " + playList.name + " failed.");
                    }

                    @Override
                    public void onNext(PlayList list) {
                        onPlaylistCreated(list);
                    }

                    public void onPlaylistCreated(PlayList playlist) {
                        EventBus.getInstance().post("RETRY_GET_PLAYLIST");
                    }
                });
    }


    /**
     * destPlaylist must be non-null. If source is non-null, all of its songs are added and song is
     * used only for the favorite flag and the posted entry. Otherwise only song is added. Either
     * way the additions go in at index 0, before the list is saved.
     */
    public static void addSongsToPlaylist(final Context context, final PlayList source, final SongList song, final PlayList destPlaylist) {

        // Only the single song gets the favorite flag. Songs copied from source keep their own
        // flags.
        if (destPlaylist.favorite) {
            song.favorite = true;
        }

        if (source != null) {
            destPlaylist.addSong(source.songs,0);
        } else {
            destPlaylist.addSong(song,0);
        }

        // The list is changed in memory before the save is sent. The save result comes back on the
        // main thread, so the toast and the bus post run there.
        PlaylistRepository.getInstance()
                .updatePlayList(destPlaylist)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PlayList>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(context, "add to " + destPlaylist.name + " failed.");
                    }

                    @Override
                    public void onNext(PlayList playList) {
                        onPlaylistUpdated(playList);
                    }

                    public void onPlaylistUpdated(PlayList playlist) {

                        // The entry pairs the playlist returned by the repository with the song
                        // argument, even when source's songs were the ones added.
                        EventBus.getInstance().post(new PlayListEntry(playlist, song));

                        ToastUtils.showToast(context, "add to " + playlist.name + " success.");
                    }
                });
    }


}
