/*
 * Exercises PlaylistRepository against a fresh database in every test. TestStore.fresh() drops the
 * cached store singletons and reruns app start-up, which seeds the favourite and recent lists.
 * Repository methods return RxJava 1 Observables, so get() blocks for the single value and
 * assertFails expects an error. find() rereads a list by name through getPlayLists(), so asserts
 * check what was stored rather than the object passed in. Song comparisons rely on
 * SongList.equals, because fresh instances are compared with stored ones.
 */
package com.music.youngtunes.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.music.youngtunes.TestServer;
import com.music.youngtunes.base.App;
import com.music.youngtunes.common.SimpleCache;
import com.music.youngtunes.data.bean.MessageBean;
import com.music.youngtunes.data.bean.MessageBean.DataBean.SystemBean;
import com.music.youngtunes.data.bean.PlayList;
import com.music.youngtunes.data.bean.SongDetail;
import com.music.youngtunes.data.bean.SongList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.Observable;
import rx.observers.TestSubscriber;

/** The local store behind PlaylistRepository, on Robolectric's SQLite, as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistRepositoryTest {
    /**
     * Fetched after fresh(), so it is the instance bound to this test's database.
     */
    private PlaylistRepository repo;

    @Before
    public void setUp() throws Exception {
        TestStore.fresh();
        repo = PlaylistRepository.getInstance();
    }

    private static <T> T get(Observable<T> o) {
        // single() errors unless exactly one value is emitted, so a call that emits nothing or
        // emits twice also fails the test.
        return o.toBlocking().single();
    }

    private static void assertFails(Observable<?> o) {
        // BlockingObservable rethrows an onError as a RuntimeException. fail() throws an
        // AssertionError, which this catch does not take, so a call that succeeds still fails the
        // test.
        try {
            o.toBlocking().single();
            fail("expected an error");
        } catch (RuntimeException expected) {
        }
    }

    private static SongList song(String id) {
        return new SongList("song " + id, "artist", "", "album", id);
    }

    private static PlayList list(String name, String albumId, SongList... songs) {
        // Songs are added through addSong in argument order; albumId may be null for a list that
        // belongs to no album.
        PlayList p = new PlayList();
        p.name = name;
        p.albumId = albumId;
        for (SongList s : songs) {
            p.addSong(s);
        }
        return p;
    }

    private PlayList find(String name) {
        // Returns null when no stored list has that name; a caller reading .songs then fails with
        // a NullPointerException.
        for (PlayList p : get(repo.getPlayLists())) {
            if (name.equals(p.name)) {
                return p;
            }
        }
        return null;
    }

    @Test
    public void startSeedsFavoriteAndRecentListsOnce() {
        // Start-up seeding also sets the static favoriteList and recentList in MusicApi to the two
        // reserved names.
        assertEquals("_KEY_FAVORITE", MusicApi.favoriteList.name);
        assertEquals("_KEY_RECENTLY", MusicApi.recentList.name);
        List<PlayList> lists = get(repo.getPlayLists());
        // Only the two seeded lists exist, with the favourite list first, and the synchronous
        // getPlayListsNow must return the same lists as the Observable.
        assertEquals(2, lists.size());
        assertEquals("_KEY_FAVORITE", lists.get(0).name);
        assertEquals(lists, repo.getPlayListsNow());
    }

    @Test
    public void aSecondListOfOneNameAndADeleteOfAMissingListFail() {
        PlayList mine = get(repo.createPlayList(list("Mine", null, song("a"))));
        // List names are unique: a second list named "Mine" errors even though it has no songs.
        assertFails(repo.createPlayList(list("Mine", null)));
        get(repo.deletePlayList(mine));
        // Deleting a list that is already gone errors instead of completing quietly.
        assertFails(repo.deletePlayList(mine));
    }

    @Test
    public void favouritesGoNewestFirstAndAnUnfavouriteLeaves() {
        get(repo.setSongFavorite(song("a"), true));
        get(repo.setSongFavorite(song("b"), true));
        // b was favourited last, so it comes first.
        assertEquals(Arrays.asList(song("b"), song("a")), find("_KEY_FAVORITE").songs);
        get(repo.setSongFavorite(song("b"), false));
        assertEquals(Collections.singletonList(song("a")), find("_KEY_FAVORITE").songs);
    }

    @Test
    public void favouritesOfTwoBatchTimesAreRead() {
        PlayList favorite = find("_KEY_FAVORITE");
        // Even i gets time 0 and odd i gets 1000 ms, so the 32 songs form two groups of 16 that
        // share a timestamp, and all 32 must read back.
        for (int i = 0; i < 32; i++) {
            favorite.songs.add(song("s" + i));
            favorite.songs.get(i).updatedAt = new Date(1000 * (i % 2));
        }
        get(repo.updatePlayList(favorite));
        assertEquals(32, find("_KEY_FAVORITE").songs.size());
    }

    @Test
    public void noticeCallsOnAnEmptyTableEndOnce() {
        List<TestSubscriber<Object>> got = new ArrayList<>();
        // Subscribers 0 to 3 belong to getNotices, insertNotices, updateNotices and
        // markNoticesRead, in that order.
        for (Observable<?> o : Arrays.asList(repo.getNotices(), repo.insertNotices(new ArrayList<SystemBean>()),
                repo.updateNotices(new ArrayList<SystemBean>()), repo.markNoticesRead())) {
            got.add(new TestSubscriber<>());
            ((Observable<Object>) o).unsafeSubscribe(got.get(got.size() - 1));
        }
        // On an empty table the read emits one value and completes.
        got.get(0).assertValueCount(1);
        got.get(0).assertCompleted();
        // subList(1, 4) covers indices 1 to 3: the empty insert, the empty update and the
        // mark-read emit nothing and have not completed.
        for (TestSubscriber<Object> failed : got.subList(1, 4)) {
            failed.assertNoValues();
            failed.assertNotCompleted();
        }
    }

    @Test
    public void removeSongsByAlbumAndByName() {
        get(repo.createPlayList(list("Album", "a1", song("a"), song("b"), song("c"))));
        get(repo.createPlayList(list("Mine", null, song("a"), song("b"))));

        // Removing b from album a1 returns the album's remaining songs, a and then c.
        assertEquals(Arrays.asList(song("a"), song("c")),
                get(repo.removeSongsFromAlbum(Collections.singletonList(song("b")), "a1")));
        // all or nothing: "x" is not in the album, so "a" stays
        assertEquals(2, get(repo.removeSongsFromAlbum(Arrays.asList(song("a"), song("x")), "a1")).size());

        // Removing by list name touches only Mine, which keeps b, while the album list still holds
        // a and c.
        assertEquals(Collections.singletonList(song("b")),
                get(repo.removeSongsByName(Collections.singletonList(song("a")), "Mine")));
        assertEquals(Collections.singletonList(song("b")), find("Mine").songs);
        assertEquals(Arrays.asList(song("a"), song("c")), find("Album").songs);
    }

    @Test
    public void fetchedNoticesAreStoredReadNewestFirstAndMarkedRead() throws Exception {
        TestServer.start();
        final AtomicReference<Object> got = new AtomicReference<>();
        MusicApi.fetchNotices("0", new Callback<MessageBean>() {
            @Override
            public void onResponse(Call<MessageBean> call, Response<MessageBean> response) {
                got.set(response);
            }

            @Override
            public void onFailure(Call<MessageBean> call, Throwable t) {
                got.set(t);
            }
        });
        // This is the same wait as MusicApiTest.body: up to 1000 rounds of main-looper idle, each
        // followed by a 10 ms sleep.
        for (int i = 0; i < 1000 && got.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A failure or a timeout leaves a Throwable or null in the reference, and the message
        // shows which one.
        assertTrue("no answer: " + got.get(), got.get() instanceof Response);
        List<SystemBean> fetched = new ArrayList<>(((Response<MessageBean>) got.get()).body().getData().getSystem());
        Collections.reverse(fetched);  // oldest first
        get(repo.insertNotices(fetched));

        List<SystemBean> notices = get(repo.getNotices());
        assertEquals(fetched.size(), notices.size());
        // Starting at 1 compares each pair of neighbours. Effective times must strictly decrease
        // even though the notices were inserted oldest first, and every notice from the second on
        // must be stored with unread set to 1.
        for (int i = 1; i < notices.size(); i++) {
            assertTrue(notices.get(i - 1).getEffective_time().compareTo(notices.get(i).getEffective_time()) > 0);
            assertEquals(1, notices.get(i).getUnread());
        }

        get(repo.markNoticesRead());
        // After markNoticesRead, every stored notice reads 0.
        for (SystemBean n : get(repo.getNotices())) {
            assertEquals(0, n.getUnread());
        }
    }

    @Test
    public void summaryPacksFavoritesOwnListsAndFavoriteAlbums() {
        // With no favourites and no own lists, the summary has id and position 0 and an empty
        // album string.
        SongDetail empty = get(repo.getPlayListSummary());
        assertEquals(0, empty.getId());
        assertEquals(0, empty.getPosition());
        assertEquals("", empty.getAlbum());

        get(repo.setSongFavorite(song("a"), true));
        get(repo.createPlayList(list("Mine", null, song("b"))));
        get(repo.createPlayList(list("Album", "a1", song("c"))));
        get(repo.createPlayList(list("Album 2", "a2", song("d"))));
        // Flags album a1 as a favourite under the key FAVORITE_ALBUMa1; a2 stays unflagged, which
        // is why only "a1" appears in the album field.
        SimpleCache.saveValue(App.getInstance(), "FAVORITE_ALBUM" + "a1", true);

        // SongDetail fields carry the summary. Title holds a JSON array of favourite songs, artist
        // holds a JSON array of the three user lists starting with Mine, and album holds the
        // flagged album id. Id and position both read 1 here.
        SongDetail summary = get(repo.getPlayListSummary());
        assertEquals(1, summary.getId());
        JsonArray favorites = new Gson().fromJson(summary.getTitle(), JsonArray.class);
        assertEquals("a", favorites.get(0).getAsJsonObject().get("id").getAsString());
        assertEquals(1, summary.getPosition());
        JsonArray lists = new Gson().fromJson(summary.getArtist(), JsonArray.class);
        assertEquals(3, lists.size());
        assertEquals("Mine", lists.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("a1", summary.getAlbum());
        // The reserved favourite and recent lists are left out of the lists array.
        assertFalse(summary.getArtist().contains("_KEY_"));
    }
}
