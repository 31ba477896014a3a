package com.music.youngtunes.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.music.youngtunes.data.MusicApi;
import com.music.youngtunes.data.bean.MessageBean;
import com.music.youngtunes.data.bean.PushSongExtra;
import com.music.youngtunes.ui.activity.MainActivity;
import com.music.youngtunes.ui.activity.PlayingActivity;
import com.music.youngtunes.ui.activity.SimpleBackPage;
import com.music.youngtunes.ui.activity.SimplePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each flag of a pushed message opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachFlagOpensItsScreen() {
        PushMessageHandler.handlePushMessage(app, push("{flag:'mainpage'}"));
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());

        PushMessageHandler.handlePushMessage(app, push("{flag:'playlist',pid:'101',songname:'Lazy Sunday'}"));
        Intent album = next();
        assertEquals(SimplePageActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(SimpleBackPage.ALBUM.getValue(), album.getIntExtra("BUNDLE_KEY_PAGE", 0));
        assertEquals("101", album.getBundleExtra("BUNDLE_KEY_ARGS").getString("key_id"));

        MessageBean.DataBean.SystemBean notice = new MessageBean.DataBean.SystemBean();
        notice.setOwn_flag("playsong");
        notice.setOwn_sid("U8JZpDE0iGX");
        notice.setOwn_songname("Neon Rain");
        PushMessageHandler.handleSystemMessage(app, notice);
        assertEquals(PlayingActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("U8JZpDE0iGX", MusicApi.playingList.songs.get(0).getYoutube_id());
        assertEquals(0, MusicApi.playingList.playingIndex);
    }

    private static PushSongExtra push(String json) {
        return new Gson().fromJson(json, PushSongExtra.class);
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }
}
