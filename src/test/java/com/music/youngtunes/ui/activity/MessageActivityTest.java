/*
 * Opens the message centre against the test server and follows its notices from fetch to storage
 * to read state. The first open fetches four notices, stores them and records the latest notice
 * time. Tapping a row marks all of them read, fills the playing list with four songs and starts at
 * the tapped position. A second open, refreshed by a pull built from raw touch events, must still
 * list four notices, now without unread marks. waitFor polls each condition because fetching,
 * storing and view updates happen asynchronously.
 */
package com.music.youngtunes.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.music.youngtunes.AppLauncher;
import com.music.youngtunes.R;
import com.music.youngtunes.TestServer;
import com.music.youngtunes.base.App;
import com.music.youngtunes.data.MusicApi;
import com.music.youngtunes.data.PlaylistRepository;
import com.music.youngtunes.data.bean.MessageBean;
import com.music.youngtunes.ui.widget.refreshrecyclerview.PullToRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

/** The message centre on the server replacement's four notices. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Test
    public void noticesAreFetchedStoredAndMarkedReadByATap() throws Exception {
        TestServer.start();
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        final RecyclerView list = listOf(messages);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        waitFor(() -> storedNotices().size() == 4);
        // The cached time is compared as the exact string the activity saves.
        assertEquals("1796904000000", App.cache.get("LAST_NOTICE_TIME"));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_unread).getVisibility());

        list.getChildAt(1).findViewById(R.id.ll_msg_root).performClick();
        // Waiting on the last stored notice gives the mark-read time to finish before every notice
        // is checked.
        waitFor(() -> storedNotices().get(3).getUnread() == 0);
        for (MessageBean.DataBean.SystemBean notice : storedNotices()) {
            assertEquals(0, notice.getUnread());
        }
        assertEquals(PlayingActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
        assertEquals(4, MusicApi.playingList.songs.size());
        assertEquals("Frozen River", MusicApi.playingList.songs.get(1).getSong_name());
        // Row 1 was tapped, so playback starts at index 1 of the four-song list.
        assertEquals(1, MusicApi.playingList.playingIndex);

        // Opened again: the stored notices, now read, and nothing newer from the server, also
        // when the list is pulled down to refresh.
        MessageActivity reopened = Robolectric.buildActivity(MessageActivity.class).setup().get();
        final RecyclerView again = listOf(reopened);
        waitFor(() -> again.getAdapter().getItemCount() == 4);
        final PullToRefreshRecyclerView pull = reopened.findViewById(R.id.listview);
        // Down at y 50, moves to 100 and 400, then up at 400: a 350 px downward drag at x 100,
        // which is enough to start refreshing.
        drag(pull, MotionEvent.ACTION_DOWN, 50);
        drag(pull, MotionEvent.ACTION_MOVE, 100);
        drag(pull, MotionEvent.ACTION_MOVE, 400);
        drag(pull, MotionEvent.ACTION_UP, 400);
        assertTrue(pull.isRefreshing());
        waitFor(() -> !pull.isRefreshing());
        // The refresh brings nothing new, so the count stays at four.
        assertEquals(4, again.getAdapter().getItemCount());
        assertEquals(View.GONE, again.getChildAt(0).findViewById(R.id.iv_unread).getVisibility());
    }

    private static void drag(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event uses the current time as both down time and event time, with metaState 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
    }

    private static List<MessageBean.DataBean.SystemBean> storedNotices() {
        // first() blocks until the repository emits the stored list.
        return PlaylistRepository.getInstance().getNotices().toBlocking().first();
    }

    private static RecyclerView listOf(MessageActivity activity) {
        ViewGroup refresh = activity.findViewById(R.id.listview);
        // Scans the pull-to-refresh container's children for its RecyclerView.
        for (int i = 0; ; i++) {
            if (refresh.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) refresh.getChildAt(i);
            }
        }
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            AppLauncher.idle(100);
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so one that is still false after 100
        // rounds fails here.
        assertEquals(true, done.call());
    }
}
