/*
 * Shows the player screen for the song list held in MusicApi.playingList: it fills the title,
 * album, favorite and play-mode views, and one second later either redirects a running
 * PlayerService to the current song or starts the service. Most controls post events on the shared
 * EventBus (play state, next, previous, fullscreen, panel show or hide) instead of calling the
 * player, and the bus subscription brings play state, favorite changes and refresh requests back
 * into the views. The playList field is the shared state read by the click handlers, the playlist
 * popup and the SongListAdapter callbacks, and onCreate stops early when it has no current song.
 * The page also sends analytics reports, shows a one-time favorite tip, toggles window brightness,
 * and opens either a native ad screen or an interstitial ad.
 */
package com.music.youngtunes.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.music.youngtunes.R;
import com.music.youngtunes.base.App;
import com.music.youngtunes.base.BaseActivity;
import com.music.youngtunes.common.ScreenUtils;
import com.music.youngtunes.common.DialogUtils;
import com.music.youngtunes.common.ImageLoader;
import com.music.youngtunes.common.Logger;
import com.music.youngtunes.common.Navigator;
import com.music.youngtunes.common.PlaylistHelper;
import com.music.youngtunes.common.PointEvent;
import com.music.youngtunes.common.ToastUtils;
import com.music.youngtunes.data.MusicApi;
import com.music.youngtunes.data.PlaylistRepository;
import com.music.youngtunes.data.bean.PlayList;
import com.music.youngtunes.data.bean.PlayMode;
import com.music.youngtunes.data.bean.SongList;
import com.music.youngtunes.data.wrapper.SongListHolder;
import com.music.youngtunes.data.wrapper.SongListWrapper;
import com.music.youngtunes.data.wrapper.SongQueueEntry;
import com.music.youngtunes.ui.adapter.SongListAdapter;
import com.music.youngtunes.ui.popwindow.PlayListPop;
import com.music.youngtunes.ui.popwindow.PlaylistOperateDialog;
import com.shapps.mintubeapp.PlayerService;
import com.shapps.mintubeapp.YTubeView;
import com.shapps.mintubeapp.event.FullscreenEvent;
import com.shapps.mintubeapp.event.HidePanelEvent;
import com.shapps.mintubeapp.event.NextSongEvent;
import com.shapps.mintubeapp.event.PlayStateEvent;
import com.shapps.mintubeapp.event.PlaylistChangedEvent;
import com.shapps.mintubeapp.event.PreviousSongEvent;
import com.shapps.mintubeapp.event.RefreshEvent;
import com.shapps.mintubeapp.event.ShowPanelEvent;
import com.shapps.mintubeapp.bus.EventBus;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PlayingActivity extends BaseActivity implements SongListAdapter.SongListCallback{
    public static final String PLAYLIST_KEY = "BUNDLE_KEY_PLAYLIST";

    @BindView(R.id.v_dot)
    View mVdot;
    @BindView(R.id.img_favorite)
    ImageView mImgFavorite;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_album)
    TextView mTvAlbum;
    @BindView(R.id.iv_play_type)
    ImageView mIvPlayType;
    @BindView(R.id.iv_play_pre)
    ImageView mIvPlayPre;
    @BindView(R.id.iv_play_pause)
    ImageView mIvPlayPause;
    @BindView(R.id.iv_play_next)
    ImageView mIvPlayNext;
    @BindView(R.id.iv_playlist)
    ImageView mIvPlayList;
    @BindView(R.id.iv_play_bg)
    ImageView mIvPlayBg;
    @BindView(R.id.iv_power_save)
    ImageView mIvPowerSave;

    /**
     * Holds the same object as the static MusicApi.playingList, so the playMode, playingIndex and
     * song removals changed here are seen by everything else that reads that static.
     */
    private PlayList playList;
    /**
     * Last state received through a PlayStateEvent; the pause button posts its negation.
     */
    boolean isPlaying;

    PlayListPop playListPop;
    /**
     * While false, updatePlayModeUi shows a toast naming the mode. onCreate sets it true before
     * the first call so opening the page is silent, and each mode switch resets it to false so the
     * new mode is announced.
     */
    boolean initialized = false;
    /**
     * Set only when this page starts the service itself; if the service was already running,
     * startVideo is used instead and this stays null, so onClearClicked then stops nothing.
     */
    Intent playerIntent;

    InterstitialAd interstitialAd;
	/**
	 * Built once by createFavoriteTip on a first visit and shown later through message 1 of
	 * messageHandler.
	 */
	PopupWindow tipPopup;
	
	/**
	 * Taken from the MAIN_COME_FROM extra, with 4 as the default; it is sent as text with each
	 * click report and mapped by getComeFromCode for play-length reports.
	 */
	private int comeFrom;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // When there is no list or no current song, nothing below runs: no views are filled, no
        // playback starts and no ads are set up.
        playList = MusicApi.playingList;
        if(playList == null || playList.getCurrentSong() == null)
            return;

        // The start runs one second later on messageHandler, and onDestroy removes it if the page
        // closes first. The finish listener is set after the start, so the page closes when the
        // player reports that it has finished.
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playCurrentSong();
                PlayerService.setPlayerListener(new PlayerService.PlayerServiceListener() {
                    @Override
                    public void onPlayerFinished() {
                        finishPlaying();
                	}
                });
            }
        }, 1000);

        initialized = true;
        updateSongInfo();
        updatePlayModeUi();
    
        comeFrom = getIntent().getIntExtra("MAIN_COME_FROM", 4);
        
    	PointEvent.reportSongPlayShow("" + comeFrom);

        updateShareDot();
        
        initAds();
        // On a first visit the tip is built now and shown 20 seconds later. showFavoriteTip clears
        // FIRST_IN_PLAYING only when it runs, so if the page closes before then, the tip is tried
        // again on the next visit.
        if(App.cache.getBoolean("FIRST_IN_PLAYING", true)){
        	createFavoriteTip();
        	messageHandler.sendEmptyMessageDelayed(1, 20000);
        }

        // The native ad screen is used only when App reports a loaded ad whose index is neither
        // -100 nor -101; otherwise an interstitial is requested, and it shows itself from
        // onAdLoaded. The delayed task closes the playlist popup if the user opened it during that
        // second.
        if(App.getInstance().isAdLoaded() && App.getInstance().getAdIndex() != -100 && App.getInstance().getAdIndex() != -101) {
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(playListPop != null && playListPop.isShowing()) {
                        playListPop.dismiss();
                    }
                    Navigator.openNativeAd(PlayingActivity.this, comeFrom);
                    Logger.d("opening the native ad screen");
                }
            }, 1000);
        } else {
            if(playListPop != null && playListPop.isShowing()) {
                playListPop.dismiss();
            }
            loadInterstitialAd();
            Logger.d("loading an interstitial ad");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume posts ShowPanelEvent, and onPause, onStop, onDestroy and finishPlaying post
        // HidePanelEvent, so the panel follows whether this page is in front.
        EventBus.getInstance().post(new ShowPanelEvent());
    }

    /**
     * SHARE_POINT defaults to true, so the dot shows until a share button stores false.
     */
    private void updateShareDot(){
    	if(App.cache.getBoolean("SHARE_POINT", true)){
            mVdot.setVisibility(View.VISIBLE);
        }
    	else{
    		mVdot.setVisibility(View.GONE);
    	}
    }

    /**
     * Sets the icon for the current mode and, only when initialized is false, toasts its name. For
     * example, tapping the mode button in LIST moves to PlayMode.switchNextMode(LIST), clears
     * initialized and toasts that mode.
     */
    private void updatePlayModeUi(){
        switch (playList.playMode){
            case LIST:
                mIvPlayType.setImageResource(R.drawable.ic_play_order);
                if(!initialized) {
                    ToastUtils.showToast(this, getString(R.string.list_toast));
                }
                break;
            case SHUFFLE:
                mIvPlayType.setImageResource(R.drawable.ic_play_radom);
                if(!initialized) {
                    ToastUtils.showToast(this, getString(R.string.shuffle_toast));
                }
                break;
            case SINGLE:
                mIvPlayType.setImageResource(R.drawable.ic_play_once);
                if(!initialized) {
                    ToastUtils.showToast(this, getString(R.string.single_toast));
                }
                break;
        }
    }

    /**
     * The title is "song - artist" when both are present, whichever one is present otherwise, or
     * empty. The album line shows the playlist name, and the background is always the blurred
     * guide drawable, not the song cover.
     */
    private void updateSongInfo(){
        if(playList.getCurrentSong() == null) return;
        mTvAlbum.setText(playList.name);
        if(!TextUtils.isEmpty(playList.getCurrentSong().artist_name) && !TextUtils.isEmpty(playList.getCurrentSong().getSong_name())) {
            mTvName.setText(playList.getCurrentSong().getSong_name() + " - " + playList.getCurrentSong().artist_name);
        } else if(!TextUtils.isEmpty(playList.getCurrentSong().artist_name) && TextUtils.isEmpty(playList.getCurrentSong().getSong_name())) {
            mTvName.setText(playList.getCurrentSong().artist_name);
        } else if(TextUtils.isEmpty(playList.getCurrentSong().artist_name) && !TextUtils.isEmpty(playList.getCurrentSong().getSong_name())) {
            mTvName.setText(playList.getCurrentSong().getSong_name());
        } else {
            mTvName.setText("");
        }

        mImgFavorite.setImageResource(playList.getCurrentSong().favorite ? R.drawable.ic_favorite_1 : R.drawable.ic_favorite_3);
        ImageLoader.loadBlurResourceImage(this, mIvPlayBg, R.drawable.bg_guide);
    }

    @Override
    protected Subscription observeBusEvents() {
        // Events are handled on the main thread. A PlayStateEvent stores the state and swaps the
        // pause icon, and a RefreshEvent redraws the song info.
        return EventBus.getInstance()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if(o instanceof PlayStateEvent){
                            isPlaying = ((PlayStateEvent) o).playing;
                            mIvPlayPause.setImageResource(isPlaying ? R.drawable.ic_play_set2_pause : R.drawable.ic_play_set2_play);
                        } else if(o instanceof SongListWrapper) {
                            // Matching is by youtube_id, not object identity, because the wrapper
                            // may carry a different SongList instance for the same song; only the
                            // favorite flag is copied onto the current song before redrawing.
                            if(((SongListWrapper)o).songList.youtube_id.equals(playList.getCurrentSong().youtube_id)){
                                //更新当前播放列表中的收藏状态
                                playList.getCurrentSong().favorite = ((SongListWrapper) o).songList.favorite;
                                updateSongInfo();
                            }
                        } else if(o instanceof RefreshEvent) {
                            updateSongInfo();
                        }
                    }
                })
                .subscribe(EventBus.defaultSubscriber());
    }

    /**
     * There are three paths: a running service is pointed at the new song with startVideo; on API
     * 23 and above without overlay permission, the settings screen opens and onActivityResult
     * calls this method again once permission is granted; otherwise the service is started with
     * the song in its extras.
     */
    private void playCurrentSong(){
        //开始播放新歌
    	if(isServiceRunning(PlayerService.class)){
    		PlayerService.startVideo(playList.getCurrentSong().getYoutube_id(), null, playList.getCurrentSong().getSong_name(), playList.cover, playList.getCurrentSong().getArtist_name());
    	}
    	else{
    		// From API 23 the right to draw over other apps is granted by the user at runtime, so
    		// it is checked before the service is started.
    		if(Build.VERSION.SDK_INT >= 23){
                if(!Settings.canDrawOverlays(PlayingActivity.this)) {
                    Intent overlayIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    startActivityForResult(overlayIntent, YTubeView.OVERLAY_PERMISSION_REQUEST);
                } else {
                    // Both start branches build the same intent: video id, title, playlist cover
                    // and artist, with the same action.
                    playerIntent = new Intent(this, PlayerService.class);
                    playerIntent.putExtra("VID_ID", playList.getCurrentSong().getYoutube_id());
                    playerIntent.putExtra("TITLE", playList.getCurrentSong().getSong_name());
                    playerIntent.putExtra("COVER", playList.cover);
                    playerIntent.putExtra("AUTHOR", playList.getCurrentSong().getArtist_name());
                    playerIntent.setAction("com.shapps.ytube.action.playingweb");
                    startService(playerIntent);
                }
    		}
    		else{
    			playerIntent = new Intent(this, PlayerService.class);
                playerIntent.putExtra("VID_ID", playList.getCurrentSong().getYoutube_id());
                playerIntent.putExtra("TITLE", playList.getCurrentSong().getSong_name());
        		playerIntent.putExtra("COVER", playList.cover);
                playerIntent.putExtra("AUTHOR", playList.getCurrentSong().getArtist_name());
                playerIntent.setAction("com.shapps.ytube.action.playingweb");
                startService(playerIntent);
    		}
    	}
    	
    	// Runs after whichever branch was taken, including the one that only opened the permission
    	// screen: the current song goes into the recent list, and PlaylistChangedEvent tells
    	// listeners that the lists changed.
    	if(playList != null && playList.getCurrentSong() != null) {
    		if(MusicApi.recentList != null && playList.getCurrentSong() != null) {
                MusicApi.recentList.addSong(playList.getCurrentSong());
                EventBus.getInstance().post(new PlaylistChangedEvent());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The answer from the overlay settings screen: once granted, the song starts.
        if (requestCode == YTubeView.OVERLAY_PERMISSION_REQUEST && Settings.canDrawOverlays(this)) {
            playCurrentSong();
        }
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_playing;
    }

    /**
     * Most buttons first send a click report with comeFrom and a fixed code: back 1, favorite 2,
     * mode 4, previous 5, next 6, play or pause 7, share 8, and 9 for an unfavorite result.
     */
    @OnClick({R.id.iv_play_type, R.id.iv_play_pre, R.id.iv_play_pause, R.id.iv_share, R.id.iv_play_next, R.id.img_favorite,
            R.id.img_pupo, R.id.img_back, R.id.iv_playlist, R.id.img_fullscreen, R.id.iv_share_song, R.id.iv_power_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_fullscreen:
            	EventBus.getInstance().post(new FullscreenEvent());
            	break;
            case R.id.img_back:
            	PointEvent.reportSongPlayClick("" + comeFrom, "1");
                finishPlaying();
                break;
            case R.id.iv_playlist:
                if(playList == null) return;
                showPlayListPopup();
                break;
            case R.id.iv_play_type:
            	PointEvent.reportSongPlayClick("" + comeFrom, "4");
                if(playList == null) return;
                // Cycles the mode on the shared list and clears initialized so the toast names the
                // new mode.
                playList.playMode = PlayMode.switchNextMode(playList.playMode);
                initialized = false;
                updatePlayModeUi();
                break;
            case R.id.iv_play_pre:
            	// A 200 ms switch animation plays on the arrow while the event is sent.
            	Animation animation = AnimationUtils.loadAnimation(this, R.anim.switch_anim);
                animation.setDuration(200);
                mIvPlayPre.setAnimation(animation);
                mIvPlayPre.startAnimation(animation);
                
                // The play-length report names the song that is current at the moment of the tap,
                // with the mapped comeFrom code and the album id, and is sent before
                // PreviousSongEvent is posted.
                if(playList != null && playList.getCurrentSong() != null && playList.getCurrentSong().getYoutube_id() != null)
                	PointEvent.reportSongPlayLength(getComeFromCode(comeFrom), "" + playList.getCurrentSong().getYoutube_id(), "" + playList.albumId, "", "");
                
            	PointEvent.reportSongPlayClick("" + comeFrom, "5");
            	EventBus.getInstance().post(new PreviousSongEvent());
                break;
            case R.id.iv_play_pause:
            	PointEvent.reportSongPlayClick("" + comeFrom, "7");
                // Asks for the opposite of the last known state; the icon itself is set only in
                // the bus handler for PlayStateEvent.
                EventBus.getInstance().post(new PlayStateEvent(!isPlaying));
                break;
            case R.id.iv_play_next:
            	Animation animationNext = AnimationUtils.loadAnimation(this, R.anim.switch_anim);
                animationNext.setDuration(200);
                mIvPlayNext.setAnimation(animationNext);
                mIvPlayNext.startAnimation(animationNext);
                
            	PointEvent.reportSongPlayClick("" + comeFrom, "6");
                // As with previous, the play-length report for the song being left goes out before
                // NextSongEvent is posted.
                if(playList != null && playList.getCurrentSong() != null && playList.getCurrentSong().getYoutube_id() != null)
                	PointEvent.reportSongPlayLength(getComeFromCode(comeFrom), "" + playList.getCurrentSong().getYoutube_id(), "" + playList.albumId, "", "");
            	
                EventBus.getInstance().post(new NextSongEvent());
                break;
            case R.id.iv_share:
            case R.id.iv_share_song:
            	PointEvent.reportSongPlayClick("" + comeFrom, "8");
            	// Storing false hides the red dot on every later visit as well.
            	App.cache.put("SHARE_POINT", Boolean.valueOf(false));
            	updateShareDot();
            	if(playList != null && playList.getCurrentSong() != null && playList.getCurrentSong().getYoutube_id() != null)
            		PlaylistHelper.shareVideo(this, playList.getCurrentSong().getYoutube_id());
                break;
            case R.id.img_favorite:
                try{
                	PointEvent.reportSongPlayClick("" + comeFrom, "2");
                    // The flag is flipped on the io scheduler and the result is handled on the
                    // main thread. Exceptions thrown while building the request are swallowed by
                    // the catch, and onError does nothing, so a failed request leaves the views
                    // unchanged.
                    PlaylistRepository.getInstance().setSongFavorite(playList.getCurrentSong(), !playList.getCurrentSong().favorite)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber(){

                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(Object o) {
                                    handleFavoriteResult((SongList) o);
                                }
                                
                                public void handleFavoriteResult(SongList songList){
                                    // The icon is set from the current song's flag first; the
                                    // SongListWrapper posted at the end reaches observeBusEvents,
                                    // which copies the returned flag onto the current song and
                                    // redraws.
                                    mImgFavorite.setImageResource(playList.getCurrentSong().favorite ? R.drawable.ic_favorite_1 : R.drawable.ic_favorite_3);
                                    // On a favorite result, click code 2 is reported a second time
                                    // and the one-time first-favorite dialog may open; a null or
                                    // unfavorite result reports code 9.
                                    if(songList != null && songList.favorite) {
                                    	PointEvent.reportSongPlayClick("" + comeFrom, "2");
                                        ToastUtils.showToast(PlayingActivity.this, getResources().getString(R.string.favorite_success));
                                        showFirstFavoriteDialog();
                                    } else {
                                    	PointEvent.reportSongPlayClick("" + comeFrom, "9");
                                    }
                                    EventBus.getInstance().post(new SongListWrapper(songList));
                                }
                            });
                }catch (Exception ex){}
                break;
            case R.id.img_pupo:
            	PointEvent.reportAddToShow();
                if(playList == null || playList.getCurrentSong() == null) return;
                // The dialog gets a new one-song PlayList holding only the current song, so its
                // operations apply to that song alone. The panel is hidden while the dialog is
                // open and shown again when it is dismissed.
                PlayList currentSongPlayList = new PlayList();
                currentSongPlayList.addSong(playList.getCurrentSong());
                PlaylistOperateDialog dialog = new PlaylistOperateDialog(this, null, currentSongPlayList);
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        EventBus.getInstance().post(new ShowPanelEvent());
                    }
                });
                EventBus.getInstance().post(new HidePanelEvent());
                break;
            case R.id.iv_power_save:
                // brightnessLevel is only ever 100 or 0. At 100 a tap dims: setScreenBrightness(0)
                // is raised to 1, giving 1/255, about 0.004. At 0 a tap sets 0xFF, which is
                // 255/255 = 1.0.
                switch (brightnessLevel){
                    case 100:
                        brightnessLevel = 0;
                        mIvPowerSave.setImageResource(R.drawable.battery);
                        setScreenBrightness(0);
                        break;
                    case 0:
                        brightnessLevel = 100;
                        mIvPowerSave.setImageResource(R.drawable.batteryw);
                        setScreenBrightness(0xFF);
                        break;
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getInstance().post(new HidePanelEvent());
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getInstance().post(new HidePanelEvent());
    }

    /**
     * 设置当前屏幕亮度值 0--255，并使之生效
     */
    public void setScreenBrightness(int brightness) {
        // Changes only this window's brightness, not the system setting. -1 hands control back to
        // the system, and values at or below 0 become 1 so the window is never set to zero; for
        // example 128 gives about 0.502.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (brightness == -1) {
                layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
                if (brightness <= 0) brightness = 1;
                layoutParams.screenBrightness = (brightness / 255.0F);
        }
        window.setAttributes(layoutParams);
    }
    
    /**
     * Maps comeFrom to a report label: 10 to "5", 7 to "4", 8 to "3", 9 to "1", 4 to "2"; any
     * other value also gives "2", so the default comeFrom of 4 reports "2".
     */
    private String getComeFromCode(int comeFrom){
		String label = "2";
		switch(comeFrom){
		case 10:
			label = "5";;
			break;
		case 7:
			label = "4";;
			break;
		case 8:
			label = "3";;
			break;
		case 9:
			label = "1";;
			break;
		case 4:
			label = "2";;
			break;
		}
		return label;
	}

    @Override
    protected void onDestroy() {
    	// This drops the pending tip message, and the delayed playback and ad tasks of onCreate, so
    	// they cannot fire after the page is gone; a tip still showing is closed.
    	if(messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
    	}
    	if(tipPopup != null && tipPopup.isShowing()) tipPopup.dismiss();
        super.onDestroy();
        EventBus.getInstance().post(new HidePanelEvent());
    }

    /**
     * Builds a new popup on each call, with this page as its SongListCallback, so taps and
     * removals in the list come back to onSongClick and onRemoveSong. The panel is hidden while
     * the popup is open and shown again on dismiss.
     */
    private void showPlayListPopup(){
        EventBus.getInstance().post(new HidePanelEvent());
        playListPop = new PlayListPop(this, playList, this);
        playListPop.setAnimationStyle(R.style.mypopwindow_anim_style);
        playListPop.showAtBottom();
        playListPop.setControlListener(new PlayListPop.OnPlayControlListener() {
            @Override
            public PlayMode getPlayMode() {
                // Each call advances the mode rather than only reading it, clears initialized so
                // the toast appears, and returns the new mode for the popup to display.
                playList.playMode = PlayMode.switchNextMode(playList.playMode);
                initialized = false;
                updatePlayModeUi();
                return playList.playMode;
            }

            @Override
            public void onClearClicked() {
                // Clear closes the popup, stops the service only when this page started it through
                // playerIntent, and then closes the page.
                playListPop.dismiss();
                if(playerIntent != null) {
                    stopService(playerIntent);
                }
                finishPlaying();
            }
        });
        
        playListPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
        	
            @Override
            public void onDismiss() {
                EventBus.getInstance().post(new ShowPanelEvent());
            }
        });
    }

    @Override
    public SongList getPlayingSong() {
        return playList == null ? null : playList.getCurrentSong();
    }

    @Override
    public void onSongClick(int position, SongList song) {
        if(playList != null) {
            playList.playingIndex = position;
        }
        EventBus.getInstance().post(new SongListHolder(song));
    }

    @Override
    public boolean onRemoveSong(int position, SongList song) {
        boolean res = false;
        if(playList.songs.contains(song)){
            boolean isCurrentSong = playList.getCurrentSong() == song;
            playList.removeSong(song);
            EventBus.getInstance().post(new SongQueueEntry(song, position, isCurrentSong));
            res = true;
        }
        return res;
    }

    @Override
    public int getPlayingPosition() {
        return playList.playingIndex;
    }
    /**
     * Created with no Looper argument, so it runs on the thread that builds the activity. Besides
     * message 1, which shows the favorite tip, it also runs the delayed playback and ad tasks from
     * onCreate, and onDestroy clears all of them.
     */
    final Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg == null)return;
            if(msg.what == 1){
            	showFavoriteTip();
            }
        }
    };
    /**
     * Starts at 100, meaning the page begins without dimming, so the first tap on the power-save
     * button dims the window.
     */
    int brightnessLevel = 100;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(playListPop != null && playListPop.isShowing()){
                playListPop.dismiss();
            } else {
                finishPlaying();
            }

            res = true;
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }
    /**
     * The request carries the mediation adapter's extras with the expandable AdChoices icon turned
     * off; it depends on initAds having created interstitialAd, which onCreate calls first.
     */
    private void loadInterstitialAd() {
        Bundle extras = new FacebookAdapter.FacebookExtrasBundleBuilder()
                        .setNativeAdChoicesIconExpandable(false).build();
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(FacebookAdapter.class, extras).build();
        interstitialAd.loadAd(adRequest);
    }
    /**
     * The listener shows the interstitial as soon as it loads, and any exception from show is
     * swallowed; the other callbacks only log.
     */
    private void initAds(){
    	MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
    	interstitialAd = new InterstitialAd(this);
    	interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
    	interstitialAd.setAdListener(new AdListener() {
            @Override   
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            	Log.i("Ads", "onAdLoaded");
            	
            	try{
                	interstitialAd.show();
                }catch(Exception ex){}
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            	Log.i("Ads", "onAdFailedToLoad");
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            	Log.i("Ads", "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            	Log.i("Ads", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the interstitial ad is closed.
            	Log.i("Ads", "onAdClosed");
            }
        });
    }
    /**
     * The tip is 57 by 43 dp. Touches outside it, or a tap on the tip itself, dismiss it; it is
     * built here but not shown.
     */
    private void createFavoriteTip(){
		View popupView = LayoutInflater.from(this).inflate(R.layout.tip_to_favorite, null);
		tipPopup = new PopupWindow(popupView, ScreenUtils.dpToPx(this, 60-3), ScreenUtils.dpToPx(this, 46-3));
		tipPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.tips_bg1));
		tipPopup.setOutsideTouchable(true);
		
		popupView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(tipPopup != null && tipPopup.isShowing())
					tipPopup.dismiss();
			}
		});
	}
    
	/**
	 * Marks the tip as seen, then places it above the favorite icon: x is the icon's left edge
	 * plus 8 dp, and y is the icon's top minus the popup height (43 dp) plus 10 dp, so it sits 33
	 * dp above the icon's top.
	 */
	private void showFavoriteTip(){
		if(mImgFavorite == null) return;
		
		App.cache.put("FIRST_IN_PLAYING", Boolean.valueOf(false));
		
		int[] location = new int[2];
		mImgFavorite.getLocationOnScreen(location);
		if(tipPopup != null && !tipPopup.isShowing())
			tipPopup.showAtLocation(mImgFavorite, Gravity.NO_GRAVITY, location[0] + ScreenUtils.dpToPx(this, 8), 
					location[1] - tipPopup.getHeight() + ScreenUtils.dpToPx(this, 56 - 46));
	}

    /**
     * Runs only while the first_favorite_song cache flag is false and sets the flag at once, so
     * the dialog opens a single time; the panel is hidden until the dialog is dismissed.
     */
    private void showFirstFavoriteDialog(){
        if(App.cache.getBoolean("first_favorite_song", false)) return;
        App.cache.put("first_favorite_song", Boolean.valueOf(true));
        Dialog dialog = DialogUtils.showFirstFavDialog(this);
        EventBus.getInstance().post(new HidePanelEvent());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getInstance().post(new ShowPanelEvent());
            }
        });
        
    }

    /**
     * Shared exit for the back key, the back button, the clear action and the player-finished
     * listener; the panel is hidden before the page closes.
     */
    private void finishPlaying(){
    	EventBus.getInstance().post(new HidePanelEvent());
        finish();
    }
}
