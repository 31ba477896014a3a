/*
 * Robolectric tests of the app's start path, each run on a fresh store with the server replacement
 * running. They launch through AppLauncher, which follows the screens the launcher hands on to,
 * and check where the start ends. A first run ends on sign-in. After sign-in is skipped, a later
 * run ends on the main screen with four working tabs. When a splash interstitial fails late, the
 * main screen still opens only once.
 */
package com.music.youngtunes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.music.youngtunes.base.App;
import com.music.youngtunes.data.TestStore;
import com.music.youngtunes.ui.activity.LoginActivity;
import com.music.youngtunes.ui.activity.MainActivity;
import com.music.youngtunes.ui.activity.SplashActivity;
import com.music.youngtunes.ui.fragment.HomeFragment;
import com.music.youngtunes.ui.fragment.MyMusicFragment;
import com.music.youngtunes.ui.fragment.NoiseFragment;
import com.music.youngtunes.ui.fragment.SearchFragment;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestStore.fresh();
        TestServer.start();
    }

    @Test
    public void firstRunOpensSignIn() throws Exception {
        assertTrue(AppLauncher.launch() instanceof LoginActivity);
    }

    @Test
    public void afterSkipALaterRunOpensMainWhoseFourTabsOpen() throws Exception {
        Activity login = AppLauncher.launch();
        // Acts as a user would: tick ckb_priority, tap skip, then give the looper and server a
        // second before launching again.
        login.findViewById(R.id.ckb_priority).performClick();
        login.findViewById(R.id.tv_skip).performClick();
        AppLauncher.idle(1000);

        Activity main = AppLauncher.launch();
        assertTrue(main instanceof MainActivity);
        // The second launch must pass through the splash and the ad screen, which AppLauncher
        // closes, before reaching main.
        assertEquals(Arrays.asList("SplashActivity", "NativeAdActivity", "MainActivity"), AppLauncher.route);
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_main);
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_tabs);
        Class<?>[] pages = {HomeFragment.class, SearchFragment.class, NoiseFragment.class, MyMusicFragment.class};
        assertEquals(pages.length, tabs.getChildCount());
        for (int i = 0; i < pages.length; i++) {
            tabs.getChildAt(i).performClick();
            AppLauncher.idle(2000);
            assertEquals(i, pager.getCurrentItem());
            // The fragment the adapter gives for this position must be attached and have built its
            // view, which shows the tab really opened it.
            Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            assertTrue(pages[i].isInstance(page));
            assertTrue(page.isAdded());
            assertNotNull(page.getView());
        }
    }

    @Test
    public void anInterstitialLateToFailOpensMainOnce() throws Exception {
        App.cache.put("ALREADYIN", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        App.getInstance().reloadNativeAd(4);
        Field ad = SplashActivity.class.getDeclaredField("interstitialAd"), listener = InterstitialAd.class.getDeclaredField("listener");
        ad.setAccessible(true);
        listener.setAccessible(true);
        // The real interstitial's listener is kept so its failure can be delivered by hand later,
        // after the ad itself has been swapped out.
        AdListener late = (AdListener) listener.get(ad.get(splash));
        // This interstitial is still loading when the splash's 1 s wait for it ends.
        ad.set(splash, new InterstitialAd(splash) {
            @Override
            public void loadAd(AdRequest request) {
            }
        });
        // Runs well past the splash's wait, so the failure below arrives after the splash has
        // already moved on.
        AppLauncher.idle(5500);
        late.onAdFailedToLoad(3);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes the intent it returns, so a null second call shows main
        // was started once and not again by the late failure.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
