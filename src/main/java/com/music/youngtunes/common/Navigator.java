package com.music.youngtunes.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.music.youngtunes.R;
import com.music.youngtunes.base.App;
import com.music.youngtunes.data.MusicApi;
import com.music.youngtunes.data.bean.EPlayListType;
import com.music.youngtunes.data.bean.PlayList;
import com.music.youngtunes.data.bean.SongList;
import com.music.youngtunes.ui.activity.GuideActivity;
import com.music.youngtunes.ui.activity.MainActivity;
import com.music.youngtunes.ui.activity.NativeAdActivity;
import com.music.youngtunes.ui.activity.PlayingActivity;
import com.music.youngtunes.ui.activity.SimpleBackPage;
import com.music.youngtunes.ui.activity.SimplePageActivity;
import com.shapps.mintubeapp.bus.EventBus;

import java.util.ArrayList;

/**
 * Opens the app's screens with the extras each one reads.
 */
public class Navigator {

    /**
     * Opened from a pushed message: 1 is kept for the splash and sign-in screens.
     */
    public static void openMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("MAIN_COME_FROM", 2);
        start(context, intent);
    }

    public static void openGuide(Context context, int enterType) {
        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra(GuideActivity.ENTER_TYPE_KEY, enterType);
        start(context, intent);
    }

    public static void openPolicy(Context context) {
        Bundle args = new Bundle();
        args.putString("BUNDLE_KEY_TITLE", context.getString(R.string.app_name_bold));
        openPage(context, SimpleBackPage.POLICY, args);
    }

    /**
     * A null title leaves the toolbar to the album page, which shows the loaded playlist's name.
     */
    public static void openAlbum(Context context, String title, String id, int type, int sourceFrom) {
        Bundle args = new Bundle();
        args.putString("BUNDLE_KEY_TITLE", title);
        args.putString("key_id", id);
        args.putInt("KEY_type", type);
        args.putInt("SOURCE_FROM", sourceFrom);
        openPage(context, SimpleBackPage.ALBUM, args);
    }

    public static void openTagDetail(Context context, String tagName, String tagId) {
        Bundle args = new Bundle();
        args.putString("BUNDLE_KEY_TITLE", tagName);
        args.putString("KEY_TAGID", tagId);
        openPage(context, SimpleBackPage.TAG, args);
    }

    /**
     * Source 7 is the recent list and any other the favourite songs, as on the My music page.
     */
    public static void openPlayList(Context context, String title, ArrayList<SongList> songs, int sourceFrom) {
        Bundle args = new Bundle();
        args.putString("BUNDLE_KEY_TITLE", title);
        args.putSerializable("KEY_PLAY_LIST", songs);
        args.putInt("SOURCE_FROM", sourceFrom);
        EPlayListType type = sourceFrom == 7 ? EPlayListType.RECENT_PLAYED : EPlayListType.FAVORITESONG;
        args.putInt(EPlayListType.class.getSimpleName(), type.ordinal());
        args.putString("ALBUMID", "");
        openPage(context, SimpleBackPage.PLAYLIST, args);
    }

    public static void openSettings(Context context) {
        openPage(context, SimpleBackPage.SETTINGS, null);
    }

    /**
     * PlayingActivity plays MusicApi.playingList, so the list is handed over there: a queue of its
     * own over the same songs, so that what the queue does leaves the caller's page as it is.
     */
    public static void openPlayingAndRefreshBadge(Context context, PlayList playList, int comeFrom) {
        PlayList queue = new PlayList();
        queue.name = playList.name;
        queue.cover = playList.cover;
        queue.albumId = playList.albumId;
        queue.playingIndex = playList.playingIndex;
        queue.playMode = playList.playMode;
        queue.addSong(playList.songs, 0);
        MusicApi.playingList = queue;
        Intent intent = new Intent(context, PlayingActivity.class);
        intent.putExtra("MAIN_COME_FROM", comeFrom);
        start(context, intent);
        refreshUnreadBadge();
    }

    /**
     * The ad screen shows the loaded native ad; index -101 (from the splash) goes on to the main
     * screen when it is left.
     */
    public static void openNativeAd(Activity activity, int index) {
        Intent intent = new Intent(activity, NativeAdActivity.class);
        intent.putExtra(NativeAdActivity.AD_INDEX_KEY, index);
        activity.startActivity(intent);
    }

    public static void logout() {
        App.cache.put("IS_LOGIN", false);
        SimpleCache.saveValue(App.getInstance(), "LOGIN_TPID", "");
    }

    /**
     * The main screen recounts the unread notices on "unread".
     */
    public static void refreshUnreadBadge() {
        EventBus.getInstance().post("unread");
    }

    private static void openPage(Context context, SimpleBackPage page, Bundle args) {
        Intent intent = new Intent(context, SimplePageActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
        if (args != null) {
            intent.putExtra("BUNDLE_KEY_ARGS", args);
        }
        start(context, intent);
    }

    /**
     * Pushed messages arrive with the application context, which needs a new task to start a
     * screen.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
