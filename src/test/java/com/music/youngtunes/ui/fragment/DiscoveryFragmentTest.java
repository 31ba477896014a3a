/*
 * Drives the app's main screen to its discovery list and checks what the list shows and what a
 * cover tap starts. The test server is started first so the list has rows to load. The test then
 * waits for those rows, reads them by layout position, and appends a tag with one playlist to
 * check how a short row is laid out.
 */
package com.music.youngtunes.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.music.youngtunes.AppLauncher;
import com.music.youngtunes.R;
import com.music.youngtunes.TestServer;
import com.music.youngtunes.data.bean.DiscoveryBean;
import com.music.youngtunes.ui.activity.MainActivity;
import com.music.youngtunes.ui.adapter.DiscoveryAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The discovery list (a multi-item adapter of the app) with its trending header and cover taps. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryFragmentTest {

    @Test
    public void showsTrendingHeaderAndTagRowsAndACoverTapOpensThatPlaylist() throws Exception {
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = (MainActivity) AppLauncher.start(new Intent(app, MainActivity.class));
        main.findViewById(R.id.rb_search).performClick();
        RecyclerView list = null;
        // Waits up to 200 rounds of 25 ms of looper time plus 25 ms of real sleep, so both
        // main-looper tasks and background loading get to run. It stops once the list holds at
        // least three child views: the header and two tag rows.
        for (int i = 0; i < 200 && (list == null || list.getChildCount() < 3); i++) {
            AppLauncher.idle(25);
            Thread.sleep(25);
            View content = main.findViewById(R.id.fl_content);
            list = content == null ? null : (RecyclerView) content.findViewById(R.id.recyclerview);
        }
        assertTrue(list.getAdapter() instanceof DiscoveryAdapter);

        // Row 0 is the header with the trending searches; the tag rows follow in the server's order.
        assertTrue(AppLauncher.visibleTexts(list.getChildAt(0)).contains("Neon"));
        // Position 2 counts the header row, so it is the second tag from the server, data index 1.
        list.scrollToPosition(2);
        AppLauncher.idle(50);
        View workout = list.getLayoutManager().findViewByPosition(2);
        assertEquals("Workout", ((TextView) workout.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Morning Run", ((TextView) workout.findViewById(R.id.tv_title_1)).getText().toString());

        workout.findViewById(R.id.iv_cover_1).performClick();

        // The tap starts an activity from the main screen, so the shadow's next started intent
        // carries the playlist's id and title in its args bundle.
        Intent album = shadowOf(main).getNextStartedActivity();
        Bundle args = album.getBundleExtra("BUNDLE_KEY_ARGS");
        assertEquals("105", args.getString("key_id"));
        assertEquals("Morning Run", args.getString("BUNDLE_KEY_TITLE"));

        // A tag with a single playlist shows that one cover alone.
        DiscoveryAdapter adapter = (DiscoveryAdapter) list.getAdapter();
        DiscoveryBean.DataBean few = new DiscoveryBean.DataBean();
        few.tag_name = "Few";
        // Reuses the first tag's first playlist. getItem counts data items only, so index 0 is the
        // first tag, not the header.
        few.playlists = Collections.singletonList(((DiscoveryBean.DataBean) adapter.getItem(0)).playlists.get(0));
        adapter.addData(Collections.singletonList(few));
        // getItemCount includes the header row, so the count minus one is the layout position of
        // the appended tag.
        list.scrollToPosition(adapter.getItemCount() - 1);
        AppLauncher.idle(50);
        View row = list.getLayoutManager().findViewByPosition(adapter.getItemCount() - 1);
        // With one playlist, only the first cover is shown, and the second cover and third title
        // are hidden but keep their space.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_cover_0).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_cover_1).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_title_2).getVisibility());
    }
}
