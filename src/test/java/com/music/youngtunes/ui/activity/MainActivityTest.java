/*
 * Runs MainActivity on a fresh store and the test server, and checks three things: the playlist
 * upload after a sign-in that reports unsynced data, the unread-notice badge, and the home tab's
 * rows surviving a tab switch. signIn() calls MusicApi.login and pumps the main looper until the
 * answer arrives, so the server's sync flag can be read before and after the activity runs.
 * AppLauncher.idle gives the activity time for its asynchronous loads before each assert.
 */
package com.music.youngtunes.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.music.youngtunes.AppLauncher;
import com.music.youngtunes.R;
import com.music.youngtunes.TestServer;
import com.music.youngtunes.common.Navigator;
import com.music.youngtunes.data.MusicApi;
import com.music.youngtunes.data.PlaylistRepository;
import com.music.youngtunes.data.TestStore;
import com.music.youngtunes.data.bean.LoginBean;
import com.music.youngtunes.data.bean.MessageBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestStore.fresh();
        TestServer.start();
    }

    @Test
    public void signInWithUnsyncedDataUploadsThePlaylists() throws Exception {
        LoginBean.DataBean first = signIn("google-7");
        // The first sign-in with this tpid reports user_is_sync "0", the unsynced state that the
        // SYNC_DATA start below acts on.
        assertEquals("0", first.getUser_is_sync());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // MAIN_COME_FROM 1, together with the login data in SYNC_DATA, starts MainActivity as
        // after a sign-in; three seconds of idle give the upload time to reach the server.
        intent.putExtra("MAIN_COME_FROM", 1);
        intent.putExtra("SYNC_DATA", first);
        AppLauncher.start(intent);
        AppLauncher.idle(3000);

        // Signing in again with the same tpid now reports "1", so the server recorded the upload.
        assertEquals("1", signIn("google-7").getUser_is_sync());
    }

    @Test
    public void badgeCountsUnreadNoticesAndHidesOnceTheyAreRead() throws Exception {
        // Two notices with no fields set are stored before MainActivity starts, and first() blocks
        // until the insert is done.
        PlaylistRepository.getInstance().insertNotices(Arrays.asList(
                new MessageBean.DataBean.SystemBean(), new MessageBean.DataBean.SystemBean()))
                .toBlocking().first();
        MainActivity main = (MainActivity) AppLauncher.start(
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppLauncher.idle(500);
        TextView badge = (TextView) main.findViewById(R.id.tv_unread);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // Freshly inserted notices count as unread, so the badge shows 2.
        assertEquals("2", badge.getText().toString());

        PlaylistRepository.getInstance().markNoticesRead().toBlocking().first();
        // refreshUnreadBadge triggers a recount after the store changes, and the idle lets that
        // recount hide the badge.
        Navigator.refreshUnreadBadge();
        AppLauncher.idle(1000);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void homeKeepsItsRowsAfterTheOtherTabs() throws Exception {
        MainActivity main = (MainActivity) AppLauncher.start(
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ViewPager pager = main.findViewById(R.id.vp_main);
        // The home fragment is taken before switching tabs, so the same reference is checked
        // afterwards.
        Fragment home = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        AppLauncher.idle(1000);
        main.findViewById(R.id.rb_my_music).performClick();
        AppLauncher.idle(500);
        main.findViewById(R.id.rb_home).performClick();
        AppLauncher.idle(1000);
        RecyclerView rows = home.getView().findViewById(R.id.recyclerview);
        // The assert message lists every visible text, so a failure shows what the rows held.
        assertTrue(AppLauncher.visibleTexts(rows).toString(), AppLauncher.visibleTexts(rows).contains("Lazy Sunday"));
    }

    private static LoginBean.DataBean signIn(String tpid) throws InterruptedException {
        final LoginBean[] answer = new LoginBean[1];
        MusicApi.login("", tpid, "", new HashMap<String, String>(), new Callback<LoginBean>() {
            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                answer[0] = response.body();
            }

            @Override
            public void onFailure(Call<LoginBean> call, Throwable t) {
                // Thrown inside the callback, so it surfaces from the idle call that delivers the
                // failure.
                throw new AssertionError(t);
            }
        });
        // Waits up to 5000 ms in 100 ms idles, because Retrofit answers arrive on the main looper.
        for (int waited = 0; answer[0] == null && waited < 5000; waited += 100) {
            AppLauncher.idle(100);
        }
        return answer[0].getData();
    }
}
