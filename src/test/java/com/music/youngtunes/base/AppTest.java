/*
 * Robolectric tests of the application object against the server replacement. The first checks
 * that onCreate registers for push and posts the device token. The second checks that a start on a
 * new day reports the stored noise time per sound. The third checks how loading and reloading the
 * native ad set the loaded flag, the container and the index. The first two poll the server's
 * received lines while idling the main looper, because the requests arrive from other threads.
 */
package com.music.youngtunes.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;

import com.facebook.ads.AdChoicesView;
import com.music.youngtunes.R;
import com.music.youngtunes.TestServer;
import com.music.youngtunes.common.SimpleCache;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.MusicServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void onCreateRegistersForPushAndSendsTheDeviceTokenToTheServer() throws Exception {
        MusicServer server = TestServer.start();
        App app = App.getInstance();
        assertTrue(app.cache.getLong("ONLINETIME", 0L) > 0L);

        // This device's push token: the same device registers with the same token.
        final List<String> token = new ArrayList<>();
        PushAgent.getInstance(app).register(new IUmengRegisterCallback() {
            @Override public void onSuccess(String deviceToken) { token.add(deviceToken); }

            @Override public void onFailure(String code, String message) { }
        });
        // The registration App.onCreate started answers on the main looper, and App posts the
        // token to /note_device/.
        String sent = null;
        // Up to 500 rounds of idling plus 10 ms sleeps, about 5 s of real time, let the server
        // thread record the request. The list is copied before each scan because that thread may
        // still be adding to it.
        for (int i = 0; i < 500 && sent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            for (String line : new ArrayList<>(server.received)) {
                if (line.startsWith("/note_device/ ") && line.contains("\"device_token\":\"" + token.get(0) + "\"")) sent = line;
            }
        }
        assertNotNull("the device token did not reach the server", sent);
        // The tpid field is expected as an empty string in this run.
        assertTrue(sent, sent.contains("\"tpid\":\"\""));
    }

    @Test
    public void aStartOnANewDayReportsTheStoredDaysNoiseTimes() throws Exception {
        MusicServer server = TestServer.start();
        App app = App.getInstance();
        // A stored day other than today makes the next onCreate treat this start as a new day. The
        // 61000 stored for Rain is expected as soundlen 61, one thousandth of the stored value.
        SimpleCache.saveValue(app, "daytime", "2020-01-01");
        SimpleCache.saveValue(app, app.getString(R.string.Rain), 61000);
        // onCreate is called again by hand so it reads the values just saved.
        app.onCreate();

        String rain = null;
        for (int i = 0; i < 500 && rain == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            for (String line : new ArrayList<>(server.received)) {
                if (line.startsWith("/datapoint ") && line.contains("\"soundname\":\"Rain\"")
                        && line.contains("\"date\":\"2020-01-01\"")) rain = line;
            }
        }
        assertNotNull("no noise time report reached the server", rain);
        assertTrue(rain, rain.contains("\"soundlen\":\"61\""));
    }

    @Test
    public void loadNativeAdBuildsItsContainerFromTheLoadedAd() {
        App app = App.getInstance();
        app.loadNativeAd(-100);
        // The load answers on the main looper, so the flag and container are checked only after
        // idling it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.isAdLoaded());
        LinearLayout container = app.getAdContainer();
        assertEquals(R.id.ad_containers1, container.getId());
        LinearLayout choices = (LinearLayout) container.findViewById(R.id.ad_choices_container);
        assertTrue(choices.getChildAt(0) instanceof AdChoicesView);

        // A reload drops the old ad until the new one has loaded; an earlier request's late answer does not count.
        app.reloadNativeAd(-101);
        app.reloadNativeAd(4);
        // Running only one posted task lets an answer arrive ahead of the latest one. The state
        // must still show no ad and the index of the latest request, 4.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(app.isAdLoaded());
        assertNull(app.getAdContainer());
        assertEquals(4, app.getAdIndex());
        // Idling the rest delivers the answer to the request for index 4, which does count.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.isAdLoaded());
        assertNotNull(app.getAdContainer());
    }
}
