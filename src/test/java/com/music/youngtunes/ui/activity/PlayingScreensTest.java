/*
 * Drives the app's playing screen, its queue popup and dialogs, and the My music playlist pages
 * under Robolectric, on the songs the test server returns for album "101". Each test starts from
 * the setup's fresh store, running server and main screen, which is already on its My music tab.
 * Most tests then enter through play(), which hands the songs to Navigator and plays the part of
 * the user and the system so the player really starts. Robolectric only records started screens
 * and services, so next() pulls the recorded intent and AppLauncher.start opens it, one step at a
 * time. waitFor polls the main looper until asynchronous server and store work shows, stored()
 * reads playlists back through PlaylistRepository, and shown() collects visible texts; MusicApi's
 * static playingList and recentList and PlayerService's static video id are read directly.
 */
package com.music.youngtunes.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.litesuits.orm.LiteOrm;
import com.music.youngtunes.AppLauncher;
import com.music.youngtunes.R;
import com.music.youngtunes.TestServer;
import com.music.youngtunes.common.Navigator;
import com.music.youngtunes.data.MusicApi;
import com.music.youngtunes.data.PlaylistRepository;
import com.music.youngtunes.data.TestStore;
import com.music.youngtunes.data.bean.PlayList;
import com.music.youngtunes.data.bean.RecommendListData;
import com.music.youngtunes.data.bean.SongList;
import com.music.youngtunes.data.database.LiteOrmProvider;
import com.music.youngtunes.data.wrapper.PlayListEntry;
import com.music.youngtunes.data.wrapper.SongListHolder;
import com.shapps.mintubeapp.PlayerService;
import com.shapps.mintubeapp.bus.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The playing screen, its queue and dialogs, and My music's playlists, on the server's songs. */
@RunWith(RobolectricTestRunner.class)
public class PlayingScreensTest {
    /**
     * The Robolectric application; its shadow holds the recorded activities, services and popups,
     * and it formats the expected strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Opened anew in each setup; myMusic() and the counter checks read their views from it.
     */
    private MainActivity main;
    /**
     * Album "101"'s songs, fetched once per test in the setup; the tests index up to 4, and the
     * queue test's count proves there are five.
     */
    private List<SongList> songs;

    @Before
    public void openMainOnServerSongs() throws Exception {
        TestStore.fresh();
        TestServer.start();
        main = (MainActivity) AppLauncher.start(new Intent(app, MainActivity.class));
        main.findViewById(R.id.rb_my_music).performClick();
        // A one-element array lets the anonymous callback hand out the body, because the inner
        // class can only capture an effectively final local.
        final RecommendListData[] album = new RecommendListData[1];
        MusicApi.fetchRecommendList("101", new Callback<RecommendListData>() {
            @Override
            public void onResponse(Call<RecommendListData> call, Response<RecommendListData> response) {
                album[0] = response.body();
            }

            @Override
            public void onFailure(Call<RecommendListData> call, Throwable t) {
            }
        });
        // Both the asynchronous answer and the tab's view must exist; myMusic().getView() is null
        // until the fragment has laid itself out.
        waitFor(() -> album[0] != null && myMusic().getView() != null);
        songs = album[0].getData().getSongs_info();
    }

    @Test
    public void playsThenNextAndPrevious() throws Exception {
        final PlayingActivity playing = play();
        // PlayerService's static video id tells which song the player was started on; the name
        // view shows title(0), "song - artist".
        assertEquals(songs.get(0).youtube_id, PlayerService.getVideoId());
        assertEquals(title(0), text(playing, R.id.tv_name));
        // The album view shows the name that play() gave its PlayList.
        assertEquals("Lazy Sunday", text(playing, R.id.tv_album));

        playing.findViewById(R.id.iv_play_next).performClick();
        // The new title appears asynchronously, so the test waits for it before checking the
        // service's id.
        waitFor(() -> title(1).equals(text(playing, R.id.tv_name)));
        assertEquals(songs.get(1).youtube_id, PlayerService.getVideoId());

        playing.findViewById(R.id.iv_play_pre).performClick();
        waitFor(() -> title(0).equals(text(playing, R.id.tv_name)));
        assertEquals(songs.get(0).youtube_id, PlayerService.getVideoId());
        // Each song played is added to the stored recent list; "_KEY_RECENTLY" is the name that
        // list is stored under.
        waitFor(() -> stored("_KEY_RECENTLY").songs.containsAll(songs.subList(0, 2)));
    }

    @Test
    public void aSongPostedToPlayIsTheOneMadeRecent() throws Exception {
        play();
        // A SongListHolder posted on the bus switches the player; idle(0) runs the work it queued.
        // The check reads MusicApi's in-memory recentList, not the store.
        EventBus.getInstance().post(new SongListHolder(songs.get(2)));
        AppLauncher.idle(0);
        assertEquals(songs.get(2).youtube_id, PlayerService.getVideoId());
        assertTrue(MusicApi.recentList.songs.contains(songs.get(2)));
    }

    @Test
    public void favouriteShowsInFavourites() throws Exception {
        final PlayingActivity playing = play();
        playing.findViewById(R.id.img_favorite).performClick();
        // The favourite list is stored under "_KEY_FAVORITE"; the store write is asynchronous,
        // hence the wait.
        waitFor(() -> stored("_KEY_FAVORITE").songs.contains(songs.get(0)));
        // getCreatedFromResId gives the resource the drawable was made from, so the filled icon is
        // checked by its resource id.
        assertEquals(R.drawable.ic_favorite_1, shadowOf(((ImageView) playing.findViewById(R.id.img_favorite)).getDrawable()).getCreatedFromResId());
        // The first favourite ever shows its dialog.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_to_fav_song));
        // The counter on My music uses the song_size string, formatted with "1" after one
        // favourite.
        waitFor(() -> app.getString(R.string.song_size, "1").equals(text(main, R.id.favorite_size)));
    }

    @Test
    public void createRenameAndDeletePlaylist() throws Exception {
        final View page = myMusic().getView();
        page.findViewById(R.id.create_playlist).performClick();
        // The create dialog is the latest one shown; its relative_create view confirms the typed
        // name.
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.et_text)).setText("Road songs");
        create.findViewById(R.id.relative_create).performClick();
        final ListView lists = page.findViewById(R.id.playlistView);
        waitFor(() -> shown(lists).contains("Road songs"));
        assertNotNull(stored("Road songs"));

        // chooseRowMenu always works on the first row, so the new playlist must be the first row
        // shown.
        chooseRowMenu(lists, 1);
        // Item 1 opens a rename DialogFragment tagged "EditPlayList"; its dialog exists only after
        // the fragment transaction runs, hence the wait below.
        final DialogFragment rename = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("EditPlayList");
        waitFor(() -> rename.getDialog() != null && rename.getDialog().isShowing());
        EditText name = rename.getDialog().findViewById(R.id.edit_text);
        // The rename field starts with the current name.
        assertEquals("Road songs", name.getText().toString());
        name.setText("Night drive");
        rename.getDialog().findViewById(R.id.tv_positive).performClick();
        waitFor(() -> shown(lists).contains("Night drive"));
        // Renaming replaces the stored entry: nothing remains under the old name.
        assertNull(stored("Road songs"));
        assertNotNull(stored("Night drive"));

        // Item 2 deletes the playlist from the list and the store.
        chooseRowMenu(lists, 2);
        waitFor(() -> !shown(lists).contains("Night drive"));
        assertNull(stored("Night drive"));
    }

    @Test
    public void addSongToPlaylistAndRemoveItAgain() throws Exception {
        // Mix is created through the repository and awaited with toBlocking().single(), so it is
        // stored before the playing screen loads its targets.
        PlayList mix = new PlayList();
        mix.name = "Mix";
        PlaylistRepository.getInstance().createPlayList(mix).toBlocking().single();
        PlayingActivity playing = play();
        // img_pupo opens a chooser listing two rows; the row at position 1 is Mix, as the stored
        // check below proves.
        playing.findViewById(R.id.img_pupo).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        final ListView targets = choose.findViewById(R.id.user_play_list);
        waitFor(() -> targets.getAdapter().getCount() == 2);
        targets.performItemClick(null, 1, 1);
        waitFor(() -> stored("Mix").songs.contains(songs.get(0)));
        // Exactly one song: the one playing when the chooser was used.
        assertEquals(1, stored("Mix").songs.size());
        // Finishing the playing screen lets the test continue on My music.
        playing.finish();

        // My music lists it; its page removes the song again.
        final ListView lists = myMusic().getView().findViewById(R.id.playlistView);
        // The Mix row shows its song count, song_size formatted with "1".
        waitFor(() -> shown(lists).contains(app.getString(R.string.song_size, "1")));
        // Tapping the first row records a start of SimplePageActivity, which next() retrieves.
        lists.performItemClick(lists.getChildAt(0), 0, 0);
        final Activity page = AppLauncher.start(next(SimplePageActivity.class));
        waitFor(() -> shown(page.getWindow().getDecorView()).contains(songs.get(0).song_name));
        // ll_edit_pl enters edit mode; the title check box selects every row and ll_delt deletes
        // the selection.
        page.findViewById(R.id.ll_edit_pl).performClick();
        ((CheckBox) page.findViewById(R.id.cb_edit_title)).setChecked(true);
        page.findViewById(R.id.ll_delt).performClick();
        waitFor(() -> stored("Mix").songs.isEmpty());
        assertFalse(shown(page.getWindow().getDecorView()).contains(songs.get(0).song_name));
    }

    @Test
    public void playlistPageDeletesSelectionFromRecentAndFavourites() throws Exception {
        // Song 0 plays, then next switches to song 1, so the recent list holds two songs and the
        // favourite below is song 1.
        PlayingActivity playing = play();
        playing.findViewById(R.id.iv_play_next).performClick();
        waitFor(() -> stored("_KEY_RECENTLY").songs.size() == 2);
        playing.findViewById(R.id.img_favorite).performClick();
        waitFor(() -> stored("_KEY_FAVORITE").songs.contains(songs.get(1)));
        playing.finish();

        // The recent list: only the first row is chosen.
        RecyclerView rows = openPage(R.id.relative_recently);
        ((CheckBox) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb_edit)).setChecked(true);
        rows.getRootView().findViewById(R.id.ll_delt).performClick();
        // The exact list proves that only the chosen row went; the row at adapter position 1 held
        // song 0.
        waitFor(() -> stored("_KEY_RECENTLY").songs.equals(Arrays.asList(songs.get(1))));
        // The page's adapter drops the row too, leaving one.
        assertEquals(1, ((BaseQuickAdapter) rows.getAdapter()).getData().size());

        // The favourites: every row, through the title's check box.
        rows = openPage(R.id.relative_favorite);
        ((CheckBox) rows.getRootView().findViewById(R.id.cb_edit_title)).setChecked(true);
        rows.getRootView().findViewById(R.id.ll_delt).performClick();
        waitFor(() -> stored("_KEY_FAVORITE").songs.isEmpty());
        // Removing the only favourite sets the counter on My music back to "0".
        waitFor(() -> app.getString(R.string.song_size, "0").equals(text(main, R.id.favorite_size)));
    }

    @Test
    public void aStorageErrorOnDeleteKeepsTheRecentList() throws Exception {
        // Playing and finishing at once leaves one song in the recent list.
        play().finish();
        waitFor(() -> stored("_KEY_RECENTLY").songs.size() == 1);
        RecyclerView rows = openPage(R.id.relative_recently);
        ((CheckBox) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb_edit)).setChecked(true);
        // LiteOrm's private field "db" holds the SQLiteDatabase; closing it through reflection
        // makes the delete's store write fail. getDeclaredField throws NoSuchFieldException if the
        // library has no such field.
        Field db = LiteOrm.class.getDeclaredField("db");
        db.setAccessible(true);
        ((SQLiteDatabase) db.get(LiteOrmProvider.getInstance())).close();
        rows.getRootView().findViewById(R.id.ll_delt).performClick();
        // idle(500) gives the failing delete time to run before the in-memory recent list is
        // checked.
        AppLauncher.idle(500);
        // The in-memory recent list still holds song 0 after the failed write.
        assertEquals(Arrays.asList(songs.get(0)), MusicApi.recentList.songs);
    }

    @Test
    public void aRowTappedAfterADeletePlaysItsOwnSong() throws Exception {
        PlayList mix = new PlayList();
        mix.name = "Mix";
        // Mix gets songs 0 and 1 at creation; posting a PlayListEntry makes My music show it as
        // its only row.
        mix.addSong(new ArrayList<>(songs.subList(0, 2)), 0);
        PlaylistRepository.getInstance().createPlayList(mix).toBlocking().single();
        EventBus.getInstance().post(new PlayListEntry(mix));
        final ListView lists = myMusic().getView().findViewById(R.id.playlistView);
        waitFor(() -> lists.getChildCount() == 1);
        lists.performItemClick(lists.getChildAt(0), 0, 0);
        final RecyclerView rows = AppLauncher.start(next(SimplePageActivity.class)).findViewById(R.id.recyclerview);
        // Adapter position 2 exists once the row before the songs and both song rows are bound;
        // adapter positions are one ahead of getData() indices, as the tap check at the end shows.
        waitFor(() -> rows.findViewHolderForAdapterPosition(2) != null);
        rows.getRootView().findViewById(R.id.ll_edit_pl).performClick();
        AppLauncher.idle(0);
        ((CheckBox) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb_edit)).setChecked(true);
        rows.getRootView().findViewById(R.id.ll_delt).performClick();
        waitFor(() -> stored("Mix").songs.size() == 1);
        // The song that remains, read before the tap, is what the tapped row must play rather than
        // the deleted one that row showed before.
        SongList left = (SongList) ((BaseQuickAdapter) rows.getAdapter()).getData().get(0);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppLauncher.idle(0);
        assertEquals(left.youtube_id, MusicApi.playingList.getCurrentSong().youtube_id);
    }

    @Test
    public void withNothingToPlayTheModeQueueAndFavouriteButtonsDoNothing() throws Exception {
        // playingList is static, so null here stays until the app sets a new list.
        MusicApi.playingList = null;
        Activity playing = AppLauncher.start(new Intent(app, PlayingActivity.class));
        for (int id : new int[]{R.id.iv_play_type, R.id.iv_playlist, R.id.img_favorite}) {
            playing.findViewById(id).performClick();
            AppLauncher.idle(0);
        }
        // performClick would have thrown had a button failed on the missing list; the screen also
        // stays open.
        assertFalse(playing.isFinishing());
    }

    /** Opens the playlist page from My music and enters its edit mode; returns its rows. */
    private RecyclerView openPage(int entry) throws Exception {
        // entry is the My music view that opens the wanted list: relative_recently or
        // relative_favorite in the tests.
        myMusic().getView().findViewById(entry).performClick();
        final Activity page = AppLauncher.start(next(SimplePageActivity.class));
        final RecyclerView rows = page.findViewById(R.id.recyclerview);
        // Position 1 is the first song row; edit mode is entered only once it is bound.
        waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null);
        page.findViewById(R.id.ll_edit_pl).performClick();
        // idle(0) lets edit mode bind the check boxes that callers tick straight after.
        AppLauncher.idle(0);
        return rows;
    }

    @Test
    public void removesTwoQueueRowsOneAfterTheOther() throws Exception {
        PlayingActivity playing = play();
        playing.findViewById(R.id.iv_playlist).performClick();
        // The first queue popup's content is kept after tv_close, so its views can be checked
        // later against the queue's changes.
        View closed = shadowOf(app).getLatestPopupWindow().getContentView();
        AppLauncher.idle(0);
        closed.findViewById(R.id.tv_close).performClick();
        AppLauncher.idle(0);
        playing.findViewById(R.id.iv_playlist).performClick();
        PopupWindow queue = shadowOf(app).getLatestPopupWindow();
        final RecyclerView rows = queue.getContentView().findViewById(R.id.list_play);
        // Waits until position 3 is bound, so the rows the test taps are laid out.
        waitFor(() -> rows.findViewHolderForAdapterPosition(3) != null);

        // Two quick taps: the second row, then the row that has just moved into its place.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_remove).performClick();
        // The first tap moves song 2 into position 1, so this second tap on the same position
        // removes song 2.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_remove).performClick();
        waitFor(() -> rows.getChildCount() == songs.size() - 2);
        // Five songs less songs 1 and 2 leave 0, 3 and 4; the child count songs.size() - 2 is
        // three.
        assertEquals(Arrays.asList(songs.get(0), songs.get(3), songs.get(4)), MusicApi.playingList.songs);
        List<String> shown = shown(rows);
        // The list text in the failure message shows what the queue held when the check failed.
        assertFalse(shown.toString(), shown.contains(title(1)) || shown.contains(title(2)));
        assertTrue(shown.contains(title(3)));
        // The queue closed before no longer follows the queue's changes.
        assertEquals(app.getString(R.string.list, songs.size() + ""), ((TextView) closed.findViewById(R.id.tv_type_text)).getText().toString());
    }

    @Test
    public void queueIsSavedToAnOwnPlaylist() throws Exception {
        PlayList mix = new PlayList();
        mix.name = "Mix";
        // Mix must be stored before the queue's save dialog loads its one target.
        PlaylistRepository.getInstance().createPlayList(mix).toBlocking().single();
        PlayingActivity playing = play();
        playing.findViewById(R.id.iv_playlist).performClick();
        AppLauncher.idle(0);
        // ll_fav_ctn opens a dialog listing the own playlists, here only Mix; picking it stores
        // the whole queue.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_fav_ctn).performClick();
        final ListView targets = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        waitFor(() -> targets.getAdapter() != null && targets.getAdapter().getCount() == 1);
        targets.performItemClick(null, 0, 0);
        waitFor(() -> stored("Mix").songs.size() == songs.size());
    }

    @Test
    public void pauseModesAndQueueEndThenClear() throws Exception {
        PlayingActivity playing = play();
        ImageView pause = playing.findViewById(R.id.iv_play_pause);
        // The button shows the pause icon while playing and the play icon once paused.
        assertEquals(R.drawable.ic_play_set2_pause, shadowOf(pause.getDrawable()).getCreatedFromResId());
        pause.performClick();
        AppLauncher.idle(0);
        assertEquals(R.drawable.ic_play_set2_play, shadowOf(pause.getDrawable()).getCreatedFromResId());

        // Previous wraps to the last song; the mode goes list, shuffle, repeat one, list, each with its toast.
        playing.findViewById(R.id.iv_play_pre).performClick();
        // Each iv_play_type click moves to the next mode and shows its toast; the idle first runs
        // work queued by the previous click.
        for (int mode : new int[]{R.string.shuffle_toast, R.string.single_toast}) {
            AppLauncher.idle(0);
            playing.findViewById(R.id.iv_play_type).performClick();
            assertEquals(app.getString(mode), ShadowToast.getTextOfLatestToast());
        }
        AppLauncher.idle(0);
        playing.findViewById(R.id.iv_playlist).performClick();
        PopupWindow queue = shadowOf(app).getLatestPopupWindow();
        final RecyclerView rows = queue.getContentView().findViewById(R.id.list_play);
        // Scrolling to position 4 binds the row of the playing song, which is the last after the
        // wrap.
        rows.scrollToPosition(4);
        waitFor(() -> rows.findViewHolderForAdapterPosition(4) != null);
        assertEquals(songs.get(4).youtube_id, PlayerService.getVideoId());

        // Removing the playing song at the queue's end plays the first one.
        rows.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.iv_remove).performClick();
        AppLauncher.idle(0);
        // Removing the playing last row, with its wrap back to the start, starts song 0.
        assertEquals(songs.get(0).youtube_id, PlayerService.getVideoId());
        TextView mode = queue.getContentView().findViewById(R.id.tv_type_text);
        // The mode label shows repeat one with "4", the songs left after the removal.
        assertEquals(app.getString(R.string.single, "4"), mode.getText().toString());
        queue.getContentView().findViewById(R.id.ll_play_type).performClick();
        // A third mode change, from the popup this time, returns to list mode.
        assertEquals(app.getString(R.string.list_toast), ShadowToast.getTextOfLatestToast());

        // Clear stops the player and closes the queue and the screen.
        AppLauncher.idle(0);
        queue.getContentView().findViewById(R.id.ll_clear_ctn).performClick();
        AppLauncher.idle(0);
        // Clearing stops PlayerService, recorded by Robolectric as the next stopped service.
        assertEquals(PlayerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(queue.isShowing());
        assertTrue(playing.isFinishing());
    }

    /** Opens the playing screen on album 101's songs as its play-all does; the user grants the overlay permission. */
    private PlayingActivity play() throws Exception {
        // The name becomes the album text; the songs go in as a new ArrayList, not songs itself.
        // prepare() runs before the list is handed over.
        PlayList list = new PlayList();
        list.name = "Lazy Sunday";
        list.addSong(new ArrayList<>(songs), 0);
        list.prepare();
        // Robolectric records the start instead of opening PlayingActivity; next() retrieves it.
        Navigator.openPlayingAndRefreshBadge(main, list, 4);
        PlayingActivity playing = (PlayingActivity) AppLauncher.start(next(PlayingActivity.class));
        // idle(1000) gives the screen time to ask for the overlay permission, whose intent has no
        // component, so next(null) finds it.
        AppLauncher.idle(1000);
        Intent ask = next(null);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        // Overlay drawing is allowed before the result arrives, so the screen's check after
        // RESULT_OK passes.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(playing).receiveResult(ask, Activity.RESULT_OK, null);
        // Robolectric does not run started services, so PlayerService is built from its recorded
        // intent and given onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(PlayerService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        AppLauncher.idle(0);
        return playing;
    }

    /** The next started screen for cls (or, with null, one outside the app), skipping others. */
    private Intent next(Class<?> cls) {
        // Each intent taken is consumed: non-matching ones are discarded for good. With a Guide
        // and a Playing start recorded, next(PlayingActivity.class) drops the first and returns
        // the second.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            String target = i.getComponent() == null ? null : i.getComponent().getClassName();
            // With cls null, only an intent without a component matches, as the permission
            // screen's does.
            if (cls == null ? target == null : cls.getName().equals(target)) {
                return i;
            }
        }
        // Reached once the recorded starts run out.
        throw new AssertionError("not started: " + cls);
    }

    private Fragment myMusic() {
        ViewPager pager = main.findViewById(R.id.vp_main);
        // Page 3 of the main pager is My music; callers read getView() from the fragment getItem
        // returns.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(3);
    }

    /** Opens the menu of the first playlist row and picks an item (0 play, 1 rename, 2 delete). */
    private void chooseRowMenu(ListView lists, int item) throws Exception {
        lists.getChildAt(0).findViewById(R.id.img_menu).performClick();
        AppLauncher.idle(0);
        // The popup's menu list is found by type, not by id.
        ListView menu = (ListView) find(shadowOf(app).getLatestPopupWindow().getContentView(), ListView.class);
        menu.performItemClick(null, item, item);
        AppLauncher.idle(0);
    }

    /**
     * Depth-first search from root itself, child order kept; returns the first view of that type,
     * or null.
     */
    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private String title(int index) {
        // The "song - artist" text that the name view and queue rows show.
        return songs.get(index).song_name + " - " + songs.get(index).artist_name;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The stored playlist of that name, read afresh. */
    private static PlayList stored(String name) {
        // Takes the first emission of all stored playlists; with duplicate names the first wins,
        // and null means none.
        for (PlayList p : PlaylistRepository.getInstance().getPlayLists().toBlocking().first()) {
            if (name.equals(p.name)) {
                return p;
            }
        }
        return null;
    }

    private static List<String> shown(View root) {
        List<String> texts = new ArrayList<>();
        // isShown needs the view and every ancestor visible; hidden groups are still walked, but
        // their text views fail this check.
        if (root.isShown() && root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            texts.addAll(shown(((ViewGroup) root).getChildAt(i)));
        }
        return texts;
    }

    /** Runs the main looper, giving answers from the server and the store time to come, until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round runs AppLauncher.idle(50), tests the condition, then sleeps 25 ms of real
        // time for worker threads; after 200 misses, about 5 s of sleeping, it fails.
        for (int i = 0; i < 200; i++) {
            AppLauncher.idle(50);
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("condition not met in time");
    }
}
