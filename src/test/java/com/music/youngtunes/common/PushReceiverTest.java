/*
 * Simulates a user opening JPush notifications by broadcasting ACTION_NOTIFICATION_OPENED with a
 * JSON extras string, then checks which screen the app starts. open() is the only entry point: it
 * addresses the app's own package and idles the main looper so the receiver has run before the
 * test reads started activities. The two pushes are sent one after the other, so the second
 * started activity is read after the first has already been consumed.
 */
package com.music.youngtunes.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.music.youngtunes.AppLauncher;
import com.music.youngtunes.TestServer;
import com.music.youngtunes.data.MusicApi;
import com.music.youngtunes.ui.activity.PlayingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** An opened push notification, as JPush broadcasts it, opens the screen its extras name. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anOpenedSongPushShowsItsAlbumAndANoticeItsSong() throws Exception {
        TestServer.start();
        // Plain flag/pid keys open playlist 104, whose first song is expected on the started
        // screen once the server answer arrives within the one-second idle.
        open("{\"flag\":\"playlist\",\"pid\":\"104\",\"songname\":\"Power Hour\"}");
        Activity album = AppLauncher.start(shadowOf(app).getNextStartedActivity());
        AppLauncher.idle(1000);
        assertTrue(AppLauncher.visibleTexts(album.getWindow().getDecorView()).contains("Pulse"));

        // The same receiver also reads own_-prefixed keys: a playsong push loads the song by its
        // id into MusicApi.playingList and starts PlayingActivity from the application context.
        open("{\"own_flag\":\"playsong\",\"own_sid\":\"U8JZpDE0iGX\",\"own_songname\":\"Neon Rain\"}");
        assertEquals(PlayingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("U8JZpDE0iGX", MusicApi.playingList.getCurrentSong().getYoutube_id());
    }

    private void open(String extras) {
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        opened.setPackage(app.getPackageName());
        opened.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        app.sendBroadcast(opened);
        // Broadcasts are delivered on the main looper, so idling it is what runs the receiver.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
