/*
 * Checks the main guide screen: tapping its album cover finishes the guide and posts exactly one
 * Placeholder on the app-wide EventBus. The test subscribes before opening the guide so the post
 * is caught. It then starts the activity from the intent that Navigator.openGuide issued on the
 * application, and unsubscribes before asserting.
 */
package com.music.youngtunes.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.music.youngtunes.AppLauncher;
import com.music.youngtunes.R;
import com.music.youngtunes.common.Navigator;
import com.music.youngtunes.data.wrapper.Placeholder;
import com.shapps.mintubeapp.bus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void tappingTheCoverOnTheHomeGuideClosesItAndAsksHomeToOpenAPlaylist() throws Exception {
        final List<Object> posted = new ArrayList<>();
        Subscription bus = EventBus.getInstance().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                posted.add(event);
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        Navigator.openGuide(app, GuideActivity.TYPE_MAIN);
        Activity guide = AppLauncher.start(shadowOf(app).getNextStartedActivity());

        guide.findViewById(R.id.album_cover).performClick();
        // EventBus is a singleton, so the subscription is dropped here; left open, it would keep
        // collecting events posted by later tests.
        bus.unsubscribe();

        assertTrue(guide.isFinishing());
        // Exactly one event must arrive, so the cover tap posts a single Placeholder and nothing
        // else reaches the bus during the tap.
        assertEquals(1, posted.size());
        assertTrue(posted.get(0) instanceof Placeholder);
    }
}
