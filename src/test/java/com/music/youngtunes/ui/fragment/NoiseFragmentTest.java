/*
 * Opens the main screen on its noise tab, moves sliders and taps mute, then checks the media
 * players the app makes and the play time it stores when the screen is torn down. Before each test
 * the media player shadow is set up so every sound can be prepared, and each player created is
 * recorded in order. The visualizer shadow gives fixed capture limits.
 */
package com.music.youngtunes.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.audiofx.Visualizer;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;

import com.music.youngtunes.AppLauncher;
import com.music.youngtunes.R;
import com.music.youngtunes.TestServer;
import com.music.youngtunes.common.SimpleCache;
import com.music.youngtunes.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVisualizer;

import java.util.ArrayList;
import java.util.List;

/** The noise tab: a slider plays its sound at its level, mute silences it, the time played is kept. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NoiseFragmentTest.HostVisualizer.class)
public class NoiseFragmentTest {

    /** Robolectric's visualizer leaves out the device's capture limits; these are a phone's. */
    @Implements(Visualizer.class)
    public static class HostVisualizer extends ShadowVisualizer {
        @Implementation
        protected static int[] getCaptureSizeRange() {
            // Minimum and maximum capture sizes, returned as the two-element array
            // Visualizer.getCaptureSizeRange gives.
            return new int[]{128, 1024};
        }

        @Implementation
        protected static int getMaxCaptureRate() {
            return 20000;
        }
    }

    /**
     * Filled by the create listener in creation order, so index 0 is the first player the app
     * makes in a test.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // The host plays every raw sound as a 500 ms clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Each player the app creates is recorded here, so the test can read its source, state and
        // volume after the app has set them.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @Test
    public void sliderPlaysItsSoundAndMuteSilencesIt() throws Exception {
        // The controller is kept so the activity can be paused, stopped and destroyed at the end,
        // after which the stored play time is checked.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        MainActivity main = screen.get();
        main.findViewById(R.id.rb_noise).performClick();
        AppLauncher.idle(500);
        ViewPager pager = main.findViewById(R.id.vp_main);
        // Page 2 of the main pager is the noise tab. Its view holds the list of sounds and the
        // mute button.
        View noise = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
        RecyclerView list = noise.findViewById(R.id.recyclerview);
        assertEquals(16, list.getAdapter().getItemCount());

        // A slider touched at level 0 and let go before any sound played changes nothing.
        SeekBar car = list.getChildAt(1).findViewById(R.id.seek_bar);
        // The listener is called directly, as a touch would call it. Nothing is asserted on it, so
        // the checks below must still hold afterwards.
        shadowOf(car).getOnSeekBarChangeListener().onStartTrackingTouch(car);
        shadowOf(car).getOnSeekBarChangeListener().onStopTrackingTouch(car);

        SeekBar rain = list.getChildAt(0).findViewById(R.id.seek_bar);
        rain.setProgress(40);
        // The listener is called with fromUser true, as a drag reports it. The asserted volume of
        // 0.4 means level 40 is read as 40 of 100.
        shadowOf(rain).getOnSeekBarChangeListener().onProgressChanged(rain, 40, true);
        ShadowMediaPlayer player = players.get(0);
        assertEquals(R.raw.rain, player.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(0.4f, player.getLeftVolume(), 0.001f);
        // The second player made is prepared but not started.
        assertEquals(ShadowMediaPlayer.State.PREPARED, players.get(1).getState());

        noise.findViewById(R.id.iv_volume_off).performClick();
        assertEquals(0f, player.getLeftVolume(), 0.001f);
        // Runs queued main-looper tasks between the two taps. The second tap restores the level
        // set before muting.
        AppLauncher.idle(0);
        noise.findViewById(R.id.iv_volume_off).performClick();
        assertEquals(0.4f, player.getLeftVolume(), 0.001f);

        // Leaving the tab keeps today's playing time per sound.
        AppLauncher.idle(3000);
        screen.pause().stop().destroy();
        assertEquals(3000, (int) SimpleCache.loadValue(main, main.getString(R.string.Rain), 0), 100);
        assertEquals(0, SimpleCache.loadValue(main, main.getString(R.string.Farm), 0));
    }
}
