// Stand-in for the floating YouTube player service of com.shapps.mintubeapp (a video renderer that
// is not available). It renders nothing: it takes the song handed to it by play(...),
// startVideo(...) or its start intent, holds it as the one now playing and tells the bus it plays.
package com.shapps.mintubeapp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.shapps.mintubeapp.bus.EventBus;
import com.shapps.mintubeapp.event.PlayStateEvent;

public class PlayerService extends Service {
    public static final String ACTION_PLAY = "com.shapps.ytube.action.playingweb";

    private static String videoId;
    private static PlayerServiceListener listener;

    public interface PlayerServiceListener {
        void onPlayerFinished();
    }

    public static void setPlayerListener(PlayerServiceListener playerListener) {
        listener = playerListener;
    }

    public static void play(String vidId, String listId, String songTitle, String coverUrl, String songAuthor) {
        videoId = vidId;
        EventBus.getInstance().post(new PlayStateEvent(true));
    }

    public static void startVideo(String vidId, String listId, String songTitle, String coverUrl, String songAuthor) {
        play(vidId, listId, songTitle, coverUrl, songAuthor);
    }

    /** The video id of the song now playing, or null before the first song. */
    public static String getVideoId() {
        return videoId;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_PLAY.equals(intent.getAction())) {
            play(intent.getStringExtra("VID_ID"), null, intent.getStringExtra("TITLE"),
                    intent.getStringExtra("COVER"), intent.getStringExtra("AUTHOR"));
        }
        return START_NOT_STICKY;
    }

    /** Stopping the service ends the player. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onPlayerFinished();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
