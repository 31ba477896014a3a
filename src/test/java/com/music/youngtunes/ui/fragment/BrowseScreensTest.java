package com.music.youngtunes.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.music.youngtunes.AppLauncher;
import com.music.youngtunes.R;
import com.music.youngtunes.TestServer;
import com.music.youngtunes.common.Navigator;
import com.music.youngtunes.data.PlaylistRepository;
import com.music.youngtunes.data.bean.PlayList;
import com.music.youngtunes.ui.activity.GuideActivity;
import com.music.youngtunes.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Home, Search, tag and album pages on the server replacement's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class BrowseScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    @Test
    public void homeShowsFirstPageThenSecondOnScroll() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        final RecyclerView list = tab(main, 0).getView().findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        List<String> texts = shown(list);
        assertTrue(texts.toString(), texts.contains("Lazy Sunday"));
        assertTrue(texts.contains("Chill"));
        assertEquals(GuideActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        int firstPage = list.getAdapter().getItemCount();
        list.scrollToPosition(firstPage - 1);
        waitFor(() -> list.getAdapter().getItemCount() > firstPage);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        assertTrue(shown(list).toString(), shown(list).contains("City Cruise"));
    }

    @Test
    public void searchShowsResultsAndNoneAndRefusesEmpty() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        final View search = tab(main, 1).getView();
        waitFor(() -> shown(search).contains("Chill"));
        assertTrue(shown(search).containsAll(Arrays.asList("Neon", "Neon Rain", "Lazy Sunday", "Rainy Window", "Sunset Porch")));

        TextView input = main.findViewById(R.id.et_search);
        input.setText("");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(app.getString(R.string.empty), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(search).contains("Chill"));

        input.setText("Nova Lane");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> shown(search).contains("Neon Rain"));
        assertTrue(shown(search).containsAll(Arrays.asList("Best match: Nova Lane", "Midnight Avenue")));

        input.setText("zzzz");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> !shown(search).contains("Neon Rain"));
        RecyclerView results = search.findViewById(R.id.recyclerview);
        assertEquals(0, ((BaseQuickAdapter) results.getAdapter()).getData().size());
    }

    @Test
    public void tagPageShowsItsPlaylists() throws Exception {
        Navigator.openTagDetail(app, "Workout", "2");
        final Activity page = AppLauncher.start(shadowOf(app).getNextStartedActivity());
        waitFor(() -> shown(page.getWindow().getDecorView()).contains("Power Hour"));
        List<String> texts = shown(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Morning Run") && texts.contains("Gym Floor"));
        assertFalse(texts.contains("Lazy Sunday"));
    }

    @Test
    public void albumShowsSongsAndFavouritingStoresAndRemovesIt() throws Exception {
        final Activity page = openLazySunday();
        assertEquals("Lazy Sunday", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        List<String> texts = shown(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("1", "Honey Tea", "2", "Golden Hour")));

        page.findViewById(R.id.linear_favorite).performClick();
        waitFor(() -> storedNames().contains("Lazy Sunday"));

        // A freshly opened page of the same album takes it away again.
        openLazySunday().findViewById(R.id.linear_favorite).performClick();
        waitFor(() -> !storedNames().contains("Lazy Sunday"));
    }

    private Activity openLazySunday() throws Exception {
        Navigator.openAlbum(app, null, "101", 0, 4);
        final Activity page = AppLauncher.start(shadowOf(app).getNextStartedActivity());
        waitFor(() -> shown(page.getWindow().getDecorView()).contains("Lazy Sunday")
                && page.findViewById(R.id.linear_favorite) != null);
        return page;
    }

    private static List<String> storedNames() {
        List<String> names = new ArrayList<>();
        for (PlayList p : PlaylistRepository.getInstance().getPlayLists().toBlocking().first()) {
            names.add(p.name);
        }
        return names;
    }

    /** Texts of the shown text views under root (the lists hold only the rows laid out). */
    private static List<String> shown(View root) {
        List<String> texts = new ArrayList<>();
        if (root.isShown() && root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(shown(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    private static Fragment tab(MainActivity main, int index) {
        ViewPager pager = main.findViewById(R.id.vp_main);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, giving the server's answers time to come, until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("condition not met in time");
    }
}
