/*
 * Calls MusicApi's Retrofit endpoints against the data served after TestServer.start() and checks
 * the decoded beans. body() turns each asynchronous call into a plain return value. The test
 * passes a lambda that issues the request with the given callback, and body() pumps the main
 * looper until that callback has fired. TestServer.start() runs before each test, so every call is
 * made with the server up.
 */
package com.music.youngtunes.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.music.youngtunes.TestServer;
import com.music.youngtunes.data.bean.DataBean;
import com.music.youngtunes.data.bean.HomeData;
import com.music.youngtunes.data.bean.PolicyData;
import com.music.youngtunes.data.bean.RecommendData;
import com.music.youngtunes.data.bean.RecommendListData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** MusicApi's calls against the server replacement and its catalogue. */
@RunWith(RobolectricTestRunner.class)
public class MusicApiTest {

    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    /** Runs one call and idles the main looper until its callback has come. */
    private static <T> T body(Consumer<Callback<T>> request) throws InterruptedException {
        // Holds either the Response or the Throwable, depending on which callback fires; null
        // means no answer has come yet.
        final AtomicReference<Object> got = new AtomicReference<>();
        request.accept(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                got.set(response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                got.set(t);
            }
        });
        // Retrofit on Android delivers callbacks through the main thread, so the looper must be
        // idled. Up to 1000 rounds of idle plus a 10 ms sleep give roughly a ten-second limit.
        for (int i = 0; i < 1000 && got.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A failure callback, or no callback at all, ends here with the throwable or null in the
        // message, instead of a ClassCastException on the next line.
        if (!(got.get() instanceof Response)) throw new AssertionError("no answer: " + got.get());
        Response<T> response = (Response<T>) got.get();
        // Only 2xx responses pass, so an HTTP error status fails the test instead of returning a
        // null body.
        assertTrue(response.isSuccessful());
        return response.body();
    }

    @Test
    public void fetchHomePagesTheRecommendedPlaylists() throws Exception {
        // Page "1" and page "2" with a page size of "20" return 20 items and then 4, so 24
        // recommended playlists are served, and the total of 2 agrees with the two pages.
        DataBean first = body((Callback<HomeData> c) -> MusicApi.fetchHome("1", "20", c)).getData();
        DataBean second = body((Callback<HomeData> c) -> MusicApi.fetchHome("2", "20", c)).getData();
        assertEquals(2, first.getTotal());
        assertEquals(20, first.getRecommend_playlist().size());
        assertEquals("Lazy Sunday", first.getRecommend_playlist().get(0).getName());
        assertEquals("Chill", first.getRecommend_playlist().get(0).tag);
        assertEquals(4, second.getRecommend_playlist().size());
        assertEquals("City Cruise", second.getRecommend_playlist().get(3).getName());
        // Besides the paged list, a page carries the top-list and banner sections; banner index 1
        // points at playlist 104, which the next test fetches.
        assertEquals("201", first.getTop_list().getToday_hits().getPlaylist_id());
        assertEquals("104", first.getBanner().get(1).getPlaylist_id());
    }

    @Test
    public void fetchRecommendListGivesThePlaylistAndItsSongs() throws Exception {
        // One artist playlist and one chart are fetched to check that both decode into the same
        // RecommendData fields.
        RecommendData artist = body((Callback<RecommendListData> c) -> MusicApi.fetchRecommendList("301", c)).getData();
        RecommendData chart = body((Callback<RecommendListData> c) -> MusicApi.fetchRecommendList("104", c)).getData();
        assertEquals("Nova Lane", artist.getPlaylist_name());
        assertEquals(5, artist.getSongs_info().size());
        assertEquals("City Lights", artist.getSongs_info().get(0).getAlbum_name());
        assertEquals("Power Hour", chart.getPlaylist_name());
        assertEquals("Workout", chart.getPlaylist_tag());
        assertEquals("Pulse", chart.getSongs_info().get(0).getSong_name());
        assertEquals("DJ Solstice", chart.getSongs_info().get(0).getArtist_name());
    }

    @Test
    public void fetchPolicyGivesTheStatements() throws Exception {
        // fetchPolicy hands back the bean itself rather than a wrapper; its public data list holds
        // the statements.
        PolicyData policy = body((Callback<PolicyData> c) -> MusicApi.fetchPolicy(c));
        assertEquals(2, policy.data.size());
        assertTrue(policy.data.get(1).statement.contains("never sell"));
    }
}
