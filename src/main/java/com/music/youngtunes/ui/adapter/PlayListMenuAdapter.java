/*
 * Lists playlists with title, song count and cover, and gives each row a popup menu to play now,
 * rename or delete. Menu use is reported through PointEvent, with extra reports for playlists that
 * have no albumId. Rename goes through an edit dialog and delete through PlaylistRepository. Both
 * do their work on the io scheduler, handle the result on the main thread and post the resulting
 * playlist as a PlayListEntry on the EventBus, so bus subscribers learn of the change. Showing the
 * dialog casts the context to AppCompatActivity, so the adapter must be built with such an
 * activity.
 */
package com.music.youngtunes.ui.adapter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.youngtunes.R;
import com.music.youngtunes.common.ImageLoader;
import com.music.youngtunes.common.Navigator;
import com.music.youngtunes.common.PointEvent;
import com.music.youngtunes.common.SimpleCache;
import com.music.youngtunes.common.ToastUtils;
import com.music.youngtunes.data.PlaylistRepository;
import com.music.youngtunes.data.bean.PlayList;
import com.music.youngtunes.data.wrapper.PlayListEntry;
import com.music.youngtunes.ui.fragment.EditPlayListDialogFragment;
import com.shapps.mintubeapp.bus.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlayListMenuAdapter extends BaseAdapter {

    /**
     * Holds the caller's list itself, not a copy, so addPlayList also adds to the list the caller
     * passed in.
     */
    private List<PlayList> playLists = new ArrayList<>();
    /**
     * The same context anchors the popup, supplies the fragment manager for the dialog, and is
     * used for toasts, SimpleCache and image loading.
     */
    private final Context context;
    private LayoutInflater inflater;

    public PlayListMenuAdapter(Context context, List<PlayList> playLists) {
        this.playLists = playLists;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setPlayLists(List<PlayList> playLists) {
        this.playLists = playLists;
        notifyDataSetChanged();
    }

    public void addPlayList(PlayList playList) {
        playLists.add(playList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return playLists.size();
    }

    @Override
    public Object getItem(int position) {
        return playLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow a playlist when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        PlayListViewHolder holder = null;
        // Only a new row is inflated and has its four views looked up; a recycled row takes the
        // holder from its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_playlist, viewGroup, false);
            holder = new PlayListViewHolder();
            holder.title = view.findViewById(R.id.title);
            holder.songSize = view.findViewById(R.id.song_size);
            holder.menuButton = view.findViewById(R.id.img_menu);
            holder.cover = view.findViewById(R.id.img_cover);
            view.setTag(holder);
        } else {
            holder = (PlayListViewHolder) view.getTag();
        }
        holder.title.setText(playLists.get(position).name);
        // The song count is turned into a String by appending "" and passed as the argument of
        // R.string.song_size, so songs must be non-null for every playlist.
        holder.songSize.setText(view.getContext().getString(R.string.song_size, playLists.get(position).songs.size() + ""));
        // A new listener is set on each bind, replacing the one left on a recycled row, so the
        // position it captures belongs to the row now shown.
        holder.menuButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                PointEvent.reportSelfPageClick("7","");
                // Every menu open reports a page click with "7"; playlists without an albumId also
                // report that the more menu was shown.
                if(playLists.get(position).albumId==null){
                    PointEvent.reportSelfListMoreShow();
                }

                // The popup is anchored to the tapped menu button and aligned to its bottom end.
                PopupMenu popup = new PopupMenu(context, view, Gravity.BOTTOM | Gravity.END);
                popup.inflate(R.menu.play_list_action);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // The rename and delete reports are sent only for playlists with no
                        // albumId, and before the action itself runs.
                        if(playLists.get(position).albumId==null){
                            if (menuItem.getItemId() == R.id.menu_item_rename) {
                                PointEvent.reportSelfListMoreClick("1");//1是rename
                                PointEvent.reportSelfListRenameShow();
                            } else if (menuItem.getItemId() == R.id.menu_item_delete) {
                                PointEvent.reportSelfListMoreClick("2");//2是删除
                            }
                        }

                        // The from code passed to Navigator is 9 for a playlist with no albumId
                        // and 5 otherwise. prepare is called on the playlist before it is handed
                        // over.
                        if (menuItem.getItemId() == R.id.menu_item_play_now) {
                            playLists.get(position).prepare();
                            int from=5;
                            if(playLists.get(position).albumId==null){
                                from=9;
                            }
                            Navigator.openPlayingAndRefreshBadge(context, playLists.get(position),from);
                        } else if (menuItem.getItemId() == R.id.menu_item_rename) {
                            // The rename dialog runs the update on the io scheduler and handles
                            // the result on the main thread. A failed update posts nothing and
                            // is told with a toast.
                            EditPlayListDialogFragment.newEditInstance(playLists.get(position))
                                    .setListener(new EditPlayListDialogFragment.PlayListListener() {
                                        // onAdd is left empty, so only onUpdate does anything for
                                        // this dialog.
                                        @Override
                                        public void onAdd(PlayList playList) {
                                        }

                                        @Override
                                        public void onUpdate(PlayList playList) {
                                            // The list entry is read again when the dialog
                                            // reports, not when the menu opened, so it is whatever
                                            // playlist sits at that position then.
                                            if(playLists.get(position).albumId==null) {
                                                PointEvent.reportSelfListRenameClick("1");
                                            }
                                            PlaylistRepository.getInstance().updatePlayList(playList)
                                                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new Subscriber<PlayList>() {

                                                        @Override
                                                        public void onCompleted() {
                                                        }

                                                        @Override
                                                        public void onError(Throwable throwable) {
                                                            // The toast names the playlist passed to onUpdate,
                                                            // because the failed update emits none.
                                                            ToastUtils.showToast(context, "rename " + playList.name + " failed.");
                                                        }

                                                        @Override
                                                        public void onStart() {
                                                        }

                                                        @Override
                                                        public void onNext(PlayList playList) {
                                                            // What is posted is the playlist the repository
                                                            // emits, not the object the dialog handed over.
                                                            publishPlayList(playList);
                                                        }

                                                        public void publishPlayList(PlayList playList) {
                                                            EventBus.getInstance().post(new PlayListEntry(playList));
                                                        }
                                                    });
                                        }
                                    })
                                    .show(((AppCompatActivity) context).getSupportFragmentManager().beginTransaction(), "EditPlayList");
                        } else if (menuItem.getItemId() == R.id.menu_item_delete) {
                            // Unlike rename, onError here is empty, so a failed delete shows no
                            // message and posts no event.
                            PlaylistRepository.getInstance().deletePlayList(playLists.get(position))
                                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<PlayList>() {

                                        @Override
                                        public void onCompleted() {
                                        }

                                        @Override
                                        public void onError(Throwable throwable) {
                                        }

                                        @Override
                                        public void onStart() {
                                        }

                                        @Override
                                        public void onNext(PlayList playList) {
                                            publishPlayList(playList);
                                        }

                                        public void publishPlayList(PlayList playList) {
                                            // Bus subscribers get the emitted playlist first. The
                                            // favorite flag is then cleared under "FAVORITE_ALBUM"
                                            // plus its albumId, which concatenates to
                                            // "FAVORITE_ALBUMnull" when albumId is null.
                                            EventBus.getInstance().post(new PlayListEntry(playList));
                                            SimpleCache.saveValue(context,"FAVORITE_ALBUM"+playList.albumId,false);//取消收藏

                                        }
                                    });
                        }
                        // Returning true marks every item as handled, including one that matches
                        // none of the branches above.
                        return true;
                    }
                });

                popup.show();
            }
        });
        // The cover is loaded on every bind so a recycled row never keeps the previous playlist's
        // image.
        ImageLoader.loadPlaylistImage(context, holder.cover, playLists.get(position).cover);
        return view;
    }


    public final class PlayListViewHolder {
        public TextView title;
        public TextView songSize;
        public ImageView menuButton;
        public ImageView cover;
    }

}
