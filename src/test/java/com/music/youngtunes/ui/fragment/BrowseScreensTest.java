/*
 * Drives the Home and Search tabs, the tag page and the album page under Robolectric against the
 * test server's catalogue. Each test starts the server in setup; most open MainActivity and reach
 * its tabs through the pager, and the page tests have Navigator record a start and open it with
 * AppLauncher. waitFor polls the main looper until asynchronous answers show, shown() collects
 * visible texts, stored() and storedNames() read playlists back through PlaylistRepository, and
 * reports() counts the report lines the server received. Tests that store playlists reset the
 * store first; MusicApi's static playingList is read directly.
 */
package com.music.youngtunes.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.FacebookActivity;
import com.facebook.internal.FacebookInitProvider;
import com.music.youngtunes.AppLauncher;
import com.music.youngtunes.R;
import com.music.youngtunes.TestServer;
import com.music.youngtunes.common.Navigator;
import com.music.youngtunes.data.MusicApi;
import com.music.youngtunes.data.PlaylistRepository;
import com.music.youngtunes.data.TestStore;
import com.music.youngtunes.data.bean.PlayList;
import com.music.youngtunes.data.bean.SongList;
import com.music.youngtunes.data.wrapper.Placeholder;
import com.music.youngtunes.ui.activity.GuideActivity;
import com.music.youngtunes.ui.activity.MainActivity;
import com.music.youngtunes.ui.activity.PlayingActivity;
import com.music.youngtunes.ui.activity.SimplePageActivity;
import com.shapps.mintubeapp.bus.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import server.MusicServer;

/** Home, Search, tag and album pages on the server replacement's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class BrowseScreensTest {
    /**
     * The Robolectric application; its shadow records started activities and permissions, and it
     * formats expected strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    @Test
    public void homeShowsFirstPageThenSecondOnScroll() throws Exception {
        MainActivity main = (MainActivity) AppLauncher.start(new Intent(app, MainActivity.class));
        final RecyclerView list = tab(main, 0).getView().findViewById(R.id.recyclerview);
        // More than one item means the first page arrived, not only the row before the cards.
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        List<String> texts = shown(list);
        assertTrue(texts.toString(), texts.contains("Lazy Sunday"));
        assertTrue(texts.contains("Chill"));
        // The first start of the main screen also records a start of GuideActivity.
        assertEquals(GuideActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        int firstPage = list.getAdapter().getItemCount();
        // Scrolling to the last item of the first page asks for the next page; "City Cruise" only
        // comes with it.
        list.scrollToPosition(firstPage - 1);
        waitFor(() -> list.getAdapter().getItemCount() > firstPage);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        assertTrue(shown(list).toString(), shown(list).contains("City Cruise"));
    }

    @Test
    public void homeHeaderSpansTheGridAboveTwoCardsARow() throws Exception {
        MainActivity main = (MainActivity) AppLauncher.start(new Intent(app, MainActivity.class));
        final RecyclerView list = tab(main, 0).getView().findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        // Position 0 spans the whole list width, while positions 1 and 2 take one span each.
        assertEquals(list.getWidth(), list.findViewHolderForAdapterPosition(0).itemView.getWidth());
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup();
        assertEquals(1, spans.getSpanSize(1));
        assertEquals(1, spans.getSpanSize(2));
    }

    @Test
    public void homeOpensTheGuidesPlaylistOnceItHasRows() throws Exception {
        // The client is pointed away from the test server, so the first load fails and a
        // Placeholder posted then finds no rows.
        TestServer.pointAt("http://127.0.0.1:1/");
        MainActivity main = (MainActivity) AppLauncher.start(new Intent(app, MainActivity.class));
        HomeFragment home = (HomeFragment) tab(main, 0);
        final RecyclerView list = home.getView().findViewById(R.id.recyclerview);
        AppLauncher.idle(500);
        EventBus.getInstance().post(new Placeholder());
        idle();
        // The server comes back and a refresh loads the rows; recorded starts are cleared so only
        // what the second Placeholder starts is checked.
        TestServer.start();
        home.onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() > 2);
        shadowOf(app).clearNextStartedActivities();
        EventBus.getInstance().post(new Placeholder());
        idle();
        assertEquals(SimplePageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefreshFailingAfterResultsWereLeftAndCancelWithNoFocusCrashNothing() throws Exception {
        MainActivity main = (MainActivity) AppLauncher.start(new Intent(app, MainActivity.class));
        final Fragment search = tab(main, 1);
        TextView input = main.findViewById(R.id.et_search);
        input.setText("e");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> shown(search.getView()).contains("Neon Rain"));
        // Results for "e" stay on screen while the refresh that follows fails.
        TestServer.pointAt("http://127.0.0.1:1/");
        ((SearchYoutubeFragment) search.getChildFragmentManager().findFragmentById(R.id.fl_content)).onRefresh();
        input.performClick();
        // Runs the fragment change the input click queued before time passes.
        search.getChildFragmentManager().executePendingTransactions();
        AppLauncher.idle(1000);
        // No view holds focus, and tv_cancel must still return the content to DiscoveryFragment
        // without throwing.
        assertEquals(null, main.getCurrentFocus());
        main.findViewById(R.id.tv_cancel).performClick();
        idle();
        assertTrue(search.getChildFragmentManager().findFragmentById(R.id.fl_content) instanceof DiscoveryFragment);
    }

    @Test
    public void aOneResultSearchStopsAskingForPages() throws Exception {
        MusicServer server = TestServer.start();
        MainActivity main = (MainActivity) AppLauncher.start(new Intent(app, MainActivity.class));
        final View search = tab(main, 1).getView();
        TextView input = main.findViewById(R.id.et_search);
        // Server lines are counted from here, so reports from the start of the screen are left
        // out.
        int before = server.received.size();
        input.setText("river");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> shown(search).contains("Frozen River"));
        // idle(1000) gives any further page requests time to reach the server before they are
        // counted.
        AppLauncher.idle(1000);
        // Each search request reports its round-trip time.
        long asked = reports(server, before, "youngtunes_search_time");
        // "river" finds only "Frozen River", so at most two search requests may have been made.
        assertTrue("pages asked: " + asked, asked <= 2);
    }

    @Test
    public void searchShowsResultsAndNoneAndRefusesEmpty() throws Exception {
        MainActivity main = (MainActivity) AppLauncher.start(new Intent(app, MainActivity.class));
        final View search = tab(main, 1).getView();
        // "Chill" appearing means the discovery content has loaded before the search starts.
        waitFor(() -> shown(search).contains("Chill"));
        assertTrue(shown(search).containsAll(Arrays.asList("Neon", "Neon Rain", "Lazy Sunday", "Rainy Window", "Sunset Porch")));

        TextView input = main.findViewById(R.id.et_search);
        input.setText("");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        // An empty keyword only shows the empty toast and leaves discovery content in place.
        assertEquals(app.getString(R.string.empty), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(search).contains("Chill"));

        // After a load-more, a new keyword still starts at its first page.
        input.setText("e");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> shown(search).contains("Neon Rain"));
        final RecyclerView paged = search.findViewById(R.id.recyclerview);
        paged.scrollToPosition(paged.getAdapter().getItemCount() - 1);
        // The scroll to the last row loads another page, bringing the data to 20 items.
        waitFor(() -> ((BaseQuickAdapter) paged.getAdapter()).getData().size() == 20);

        input.setText("Nova Lane");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> shown(search).contains("Neon Rain"));
        // The new keyword's results begin with its best match, showing that paging restarted.
        assertTrue(shown(search).containsAll(Arrays.asList("Best match: Nova Lane", "Midnight Avenue")));

        input.setText("zzzz");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> !shown(search).contains("Neon Rain"));
        RecyclerView results = search.findViewById(R.id.recyclerview);
        // A keyword with no results empties the adapter data.
        assertEquals(0, ((BaseQuickAdapter) results.getAdapter()).getData().size());
    }

    @Test
    public void searchHistoryShowsPastSearchesOnTheHotWordsPage() throws Exception {
        MainActivity main = (MainActivity) AppLauncher.start(new Intent(app, MainActivity.class));
        TextView input = main.findViewById(R.id.et_search);
        // Three searches with "a" repeated leave two history entries, "a" then "b".
        for (String keyword : Arrays.asList("a", "b", "a")) {
            input.setText(keyword);
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            idle();
        }
        input.performClick();
        idle();
        final RecyclerView history = main.findViewById(R.id.fl_content).findViewById(R.id.recyclerview);
        View block = main.findViewById(R.id.ll_history);
        assertEquals(View.VISIBLE, block.getVisibility());
        assertEquals(Arrays.asList("a", "b"), shown(history));

        history.getChildAt(1).findViewById(R.id.item_tv_title).performClick();
        idle();
        assertEquals("b", input.getText().toString());
        // Tapping an entry searches for it and leaves the history page, so ll_history is no longer
        // in the tree.
        assertEquals(null, main.findViewById(R.id.ll_history));

        input.performClick();
        idle();
        final RecyclerView again = main.findViewById(R.id.fl_content).findViewById(R.id.recyclerview);
        // iv_cancel removes that one entry; tv_clear then empties the list and hides the history
        // block.
        again.getChildAt(0).findViewById(R.id.iv_cancel).performClick();
        idle();
        assertEquals(Arrays.asList("b"), shown(again));
        main.findViewById(R.id.tv_clear).performClick();
        idle();
        assertEquals(0, again.getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.ll_history).getVisibility());
    }

    @Test
    public void tagPageShowsItsPlaylists() throws Exception {
        MusicServer server = TestServer.start();
        // Opens the tag page for "Workout" with "2"; Navigator only records the start, which
        // AppLauncher then opens.
        Navigator.openTagDetail(app, "Workout", "2");
        final Activity page = AppLauncher.start(shadowOf(app).getNextStartedActivity());
        waitFor(() -> shown(page.getWindow().getDecorView()).contains("Power Hour"));
        List<String> texts = shown(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Morning Run") && texts.contains("Gym Floor"));
        // Only the tag's playlists appear, not the album from the home page.
        assertFalse(texts.contains("Lazy Sunday"));

        // A tap is reported as the page's click event.
        ((RecyclerView) page.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        waitFor(() -> reports(server, 0, "youngtunes_tagplist_cl") > 0);
    }

    @Test
    public void albumShowsSongsAndFavouritingStoresAndRemovesIt() throws Exception {
        final Activity page = openLazySunday();
        assertEquals("Lazy Sunday", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        List<String> texts = shown(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("1", "Honey Tea", "2", "Golden Hour")));
        // A row that showed a song without an album shows the album of the next song it is bound to.
        RecyclerView rows = page.findViewById(R.id.recyclerview);
        BaseQuickAdapter adapter = (BaseQuickAdapter) rows.getAdapter();
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(1);
        ((SongList) adapter.getData().get(1)).album_name = "";
        // With the row before the songs at position 0, position 2 binds data index 1, the song
        // just left without an album; rebinding position 1 binds data index 0, which has one, so
        // its album view must be visible again.
        adapter.bindViewHolder(row, 2);
        adapter.bindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.album_name).getVisibility());

        page.findViewById(R.id.linear_favorite).performClick();
        // Favouriting the album stores a playlist named after it; the write is asynchronous.
        waitFor(() -> storedNames().contains("Lazy Sunday"));

        // A freshly opened page of the same album takes it away again.
        openLazySunday().findViewById(R.id.linear_favorite).performClick();
        waitFor(() -> !storedNames().contains("Lazy Sunday"));
    }

    @Test
    public void albumSongMenuPlaysNextSavesAndShares() throws Exception {
        // Fresh store, one own playlist, Mix, and no queue, so the first play-next finds nothing
        // queued.
        TestStore.fresh();
        PlayList mix = new PlayList();
        mix.name = "Mix";
        PlaylistRepository.getInstance().createPlayList(mix).toBlocking().single();
        MusicApi.playingList = null;
        final Activity page = openLazySunday();
        RecyclerView rows = page.findViewById(R.id.recyclerview);
        List<SongList> songs = ((BaseQuickAdapter) rows.getAdapter()).getData();

        // Play next: with nothing queued the song plays alone, then goes after the playing one.
        pick(songMenu(rows, 2), 0);
        assertEquals(PlayingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        pick(songMenu(rows, 1), 0);
        // With song 1 playing, play next on song 0 puts it right after, giving [1, 0].
        assertEquals(Arrays.asList(songs.get(1), songs.get(0)), MusicApi.playingList.songs);

        // Save: to an own playlist, then to the favourites.
        pick(songMenu(rows, 1), 1);
        final Dialog first = ShadowDialog.getLatestDialog();
        final ListView targets = first.findViewById(R.id.user_play_list);
        // The save dialog lists two rows; the row at position 1 is Mix, and picking it also closes
        // the dialog.
        waitFor(() -> targets.getAdapter().getCount() == 2);
        targets.performItemClick(null, 1, 1);
        waitFor(() -> stored("Mix").songs.contains(songs.get(0)) && !first.isShowing());
        pick(songMenu(rows, 2), 1);
        Dialog save = ShadowDialog.getLatestDialog();
        // A playlist made here reloads this list, but no longer the one dismissed above.
        save.findViewById(R.id.ll_create).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_text)).setText("Road");
        ShadowDialog.getLatestDialog().findViewById(R.id.relative_create).performClick();
        final ListView live = save.findViewById(R.id.user_play_list);
        // The open save dialog reloads to three rows, including "Road"; after 200 more idle the
        // dismissed first dialog must still list two.
        waitFor(() -> live.getAdapter().getCount() == 3);
        AppLauncher.idle(200);
        assertEquals(2, targets.getAdapter().getCount());
        // ll_fav saves song 1 to the list stored under "_KEY_FAVORITE".
        save.findViewById(R.id.ll_fav).performClick();
        waitFor(() -> stored("_KEY_FAVORITE").songs.contains(songs.get(1)));

        // Share: the device creates the manifest's Facebook provider and grants its permission.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.music.youngtunes.FacebookInitProvider");
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        pick(songMenu(rows, 1), 2);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), share.getComponent().getClassName());
        // The link parameter in the started intent's method arguments must end with the shared
        // song's id.
        assertTrue(share.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params")
                .getString("link").endsWith(songs.get(0).youtube_id));
    }

    @Test
    public void playNextFromAnotherAlbumLeavesThePlayingAlbumAsItIs() throws Exception {
        TestStore.fresh();
        final Activity lazy = openLazySunday();
        // The album's songs are copied before play all, so later queue changes cannot alter the
        // expected list.
        List<SongList> own = new ArrayList<>(((BaseQuickAdapter) ((RecyclerView) lazy.findViewById(R.id.recyclerview)).getAdapter()).getData());
        lazy.findViewById(R.id.play_all).performClick();
        assertEquals(PlayingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        RecyclerView rows = openAlbum("104", "Power Hour").findViewById(R.id.recyclerview);
        SongList added = (SongList) ((BaseQuickAdapter) rows.getAdapter()).getData().get(0);
        pick(songMenu(rows, 1), 0);
        // Play next from album "104" puts its first song right after the playing one, at index 1.
        assertEquals(added, MusicApi.playingList.songs.get(1));

        lazy.findViewById(R.id.linear_favorite).performClick();
        waitFor(() -> stored("Lazy Sunday") != null);
        // Favouriting the first album still stores exactly its own songs, without the one added to
        // the queue.
        assertEquals(own, stored("Lazy Sunday").songs);
    }

    /** Opens the menu of the song row at that adapter position (the header is row 0). */
    private static Dialog songMenu(RecyclerView rows, int position) {
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_menu).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void pick(Dialog menu, int item) {
        ((ListView) menu.findViewById(R.id.user_oper_list)).performItemClick(null, item, item);
        idle();
    }

    private static PlayList stored(String name) {
        // Same lookup as in the playing tests: the first stored playlist with that name, or null.
        for (PlayList p : PlaylistRepository.getInstance().getPlayLists().toBlocking().first()) {
            if (name.equals(p.name)) {
                return p;
            }
        }
        return null;
    }

    private Activity openLazySunday() throws Exception {
        return openAlbum("101", "Lazy Sunday");
    }

    private Activity openAlbum(String id, String name) throws Exception {
        // Navigator records the album start and AppLauncher opens it; the page counts as ready
        // once the name and the favourite view are there.
        Navigator.openAlbum(app, null, id, 0, 4);
        final Activity page = AppLauncher.start(shadowOf(app).getNextStartedActivity());
        waitFor(() -> shown(page.getWindow().getDecorView()).contains(name)
                && page.findViewById(R.id.linear_favorite) != null);
        return page;
    }

    /** How many reports of that point name the server has received, counted from its line from on. */
    private static long reports(MusicServer server, int from, String point) {
        // Works on a copy of received taken now; from beyond its size makes subList throw
        // IndexOutOfBoundsException. Matching the quoted "pointname" field counts one per reported
        // line.
        List<String> lines = new ArrayList<>(server.received);
        return lines.subList(from, lines.size()).stream().filter(l -> l.contains("\"pointname\":\"" + point + "\"")).count();
    }

    private static List<String> storedNames() {
        List<String> names = new ArrayList<>();
        // Names of every stored playlist in the first emission, duplicates included.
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
        // Pager page 0 is Home and page 1 is Search in these tests.
        ViewPager pager = main.findViewById(R.id.vp_main);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    private static void idle() {
        // Runs every task queued on the main looper now, with no time argument.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, giving the server's answers time to come, until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 400 rounds of idle, check and 25 ms sleep, about 10 s of sleeping, twice the
        // playing tests' limit, before it fails.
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
