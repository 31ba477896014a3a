/*
 * Bottom popup that lists the songs of a PlayList, with a play-mode label, a button that opens the
 * add-to-playlist dialog, a clear button and a close button. The constructor sizes the window,
 * inflates the layout, binds views with ButterKnife, fills a SongListAdapter from playList.songs
 * and subscribes to the EventBus. Mode and clear taps are handed to the owner through
 * OnPlayControlListener, so without setControlListener they do nothing. The bus subscription sits
 * in a CompositeSubscription that dismiss clears.
 */
package com.music.youngtunes.ui.popwindow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.music.youngtunes.R;
import com.music.youngtunes.common.ScreenUtils;
import com.music.youngtunes.data.bean.PlayList;
import com.music.youngtunes.data.bean.PlayMode;
import com.music.youngtunes.data.wrapper.SongQueueEntry;
import com.music.youngtunes.ui.adapter.SongListAdapter;
import com.music.youngtunes.ui.widget.AddToPlaylistDialog;
import com.shapps.mintubeapp.bus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class PlayListPop extends PopupWindow {

    @BindView(R.id.ll_play_type)
    LinearLayout mLlPlayTypeCtn;
    @BindView(R.id.iv_play_types)
    ImageView mIvPlayType;
    @BindView(R.id.tv_type_text)
    TextView mTvType;
    @BindView(R.id.ll_fav_ctn)
    LinearLayout mLlFavCtn;
    @BindView(R.id.ll_clear_ctn)
    LinearLayout mLlClearCtn;
    @BindView(R.id.list_play)
    RecyclerView mRlList;
    @BindView(R.id.tv_close)
    TextView mTvClose;
    SongListAdapter playListAdapter;
    SongListAdapter.SongListCallback adapterListener;
    /**
     * Holds the EventBus subscription made in subscribeEvents.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private Context context;
    private PlayList playList;
    private OnPlayControlListener controlListener;

    /**
     * Set by the owner: getPlayMode supplies the mode to display after a play-type tap, and
     * onClearClicked handles the clear button.
     */
    public interface OnPlayControlListener {
        void onClearClicked();

        PlayMode getPlayMode();
    }

    public PlayListPop(Context context, PlayList playList, SongListAdapter.SongListCallback listener) {
        // Full screen width and two thirds of the height, divided first in integer math: a height
        // of 1000 gives 333 * 2 = 666.
        super(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context) / 3 * 2);
        this.context = context;
        this.playList = playList;
        this.adapterListener = listener;
        initPopup(context, listener);
    }

    private void initPopup(Context context, SongListAdapter.SongListCallback listener) {
        // With a null context nothing is inflated or bound, so the popup has no content, list or
        // subscription.
        if (context != null) {
            final View v = LayoutInflater.from(context).inflate(R.layout.playlist_pop_layout, null, false);
            // Fills the @BindView fields from v; initList relies on mRlList being set here.
            ButterKnife.bind(this, v);
            this.setContentView(v);
            this.setTouchable(true);
            this.setOutsideTouchable(true);
            setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pop_list_bkg));
            initList(context, listener);
        }

    }

    private void initList(Context context, SongListAdapter.SongListCallback listener) {
        // If binding left mRlList null, no adapter is built and no bus subscription is made.
        if (mRlList != null && context != null) {
            mRlList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            playListAdapter = new SongListAdapter(context, playList.songs);
            mRlList.setAdapter(playListAdapter);
            playListAdapter.setCallback(listener);
            // The initial label uses the mode stored on the PlayList.
            updateModeView(playList.playMode);

            // Subscribes only after the adapter exists, because the event handler calls
            // notifyDataSetChanged on it.
            subscribeEvents();
        }
    }

    @OnClick({R.id.ll_play_type, R.id.ll_fav_ctn, R.id.ll_clear_ctn, R.id.tv_close})
    public void onPopClick(View v) {
        switch (v.getId()) {
            case R.id.ll_play_type:
                if (controlListener != null) {
                    // Only redraws the label with the mode the listener reports; this class never
                    // changes the mode itself.
                    updateModeView(controlListener.getPlayMode());
                }
                break;
            case R.id.ll_fav_ctn:
                // Offers the whole current list to AddToPlaylistDialog.
                showSongListDialog(playList);
                break;
            case R.id.ll_clear_ctn:
                if (controlListener != null) {
                    controlListener.onClearClicked();
                }
                break;
            case R.id.tv_close:
                dismiss();
                break;
        }
    }

    /**
     * Each mode sets its icon and formats its string resource with the song count as text, so 12
     * songs puts "12" into the mode's string. Switching on a null playMode throws
     * NullPointerException.
     */
    public void updateModeView(PlayMode playMode) {
        switch (playMode) {
            case LIST:
                mIvPlayType.setImageResource(R.drawable.icon_play_order1);
                mTvType.setText(String.format(context.getResources().getString(R.string.list), playList.songs.size() + ""));
                break;
            case SHUFFLE:
                mIvPlayType.setImageResource(R.drawable.icon_play_random1);
                mTvType.setText(String.format(context.getResources().getString(R.string.shuffle), playList.songs.size() + ""));
                break;
            case SINGLE:
                mIvPlayType.setImageResource(R.drawable.icon_play_single1);
                mTvType.setText(String.format(context.getResources().getString(R.string.single), playList.songs.size() + ""));
                break;
        }

    }


    public void setControlListener(OnPlayControlListener controlListener) {
        this.controlListener = controlListener;
    }

    public void showAtBottom() {
        // Shows at the bottom edge of the screen with no offset.
        showAtLocation(getContentView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // A popup is built for each showing, so its bus subscription ends with it.
        subscriptions.clear();
    }

    private void subscribeEvents() {
        Subscription eventSubscription = EventBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        // Only queue changes matter: the label is rebuilt with the new song count
                        // in the current mode's text, and then the rows are redrawn.
                        if (event instanceof SongQueueEntry) {
                            updateModeView(playList.playMode);
                            playListAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .subscribe(EventBus.defaultSubscriber());
        // Added to the composite so that dismiss ends it.
        subscriptions.add(eventSubscription);
    }

    private void showSongListDialog(PlayList playList) {
        new AddToPlaylistDialog(context, playList).show();
    }

}
