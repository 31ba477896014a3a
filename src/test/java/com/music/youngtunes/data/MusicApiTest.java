package com.music.youngtunes.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.music.youngtunes.TestServer;
import com.music.youngtunes.data.bean.DataBean;
import com.music.youngtunes.data.bean.HomeData;
import com.music.youngtunes.data.bean.LoginBean;
import com.music.youngtunes.data.bean.MessageBean;
import com.music.youngtunes.data.bean.MessageBean.DataBean.SystemBean;
import com.music.youngtunes.data.bean.NumberedName;
import com.music.youngtunes.data.bean.RecommendData;
import com.music.youngtunes.data.bean.RecommendListData;
import com.music.youngtunes.data.bean.YoutubeSearchBean2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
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
        for (int i = 0; i < 1000 && got.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!(got.get() instanceof Response)) throw new AssertionError("no answer: " + got.get());
        Response<T> response = (Response<T>) got.get();
        assertTrue(response.isSuccessful());
        return response.body();
    }

    @Test
    public void fetchHomePagesTheRecommendedPlaylists() throws Exception {
        DataBean first = body((Callback<HomeData> c) -> MusicApi.fetchHome("1", "20", c)).getData();
        DataBean second = body((Callback<HomeData> c) -> MusicApi.fetchHome("2", "20", c)).getData();
        assertEquals(2, first.getTotal());
        assertEquals(20, first.getRecommend_playlist().size());
        assertEquals("Lazy Sunday", first.getRecommend_playlist().get(0).getName());
        assertEquals("Chill", first.getRecommend_playlist().get(0).tag);
        assertEquals(4, second.getRecommend_playlist().size());
        assertEquals("City Cruise", second.getRecommend_playlist().get(3).getName());
        assertEquals("201", first.getTop_list().getToday_hits().getPlaylist_id());
        assertEquals("104", first.getBanner().get(1).getPlaylist_id());
    }

    @Test
    public void fetchRecommendListGivesThePlaylistAndItsSongs() throws Exception {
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
    public void unknownPlaylistComesBackWithoutData() throws Exception {
        assertNull(body((Callback<RecommendListData> c) -> MusicApi.fetchRecommendList("999", c)).getData());
    }

    @Test
    public void searchSongsFindsByNameOrArtistWithTheBestMatch() throws Exception {
        YoutubeSearchBean2.DataBean river = body((Callback<YoutubeSearchBean2> c) -> MusicApi.searchSongs("1", "river", c)).getData();
        assertEquals(1, river.getYoutube_results().size());
        assertEquals("Frozen River", river.getYoutube_results().get(0).getTitle());
        assertEquals("Echo Valley", river.getYoutube_results().get(0).getUploader());
        assertEquals("304", river.getServer_results().getBest_match().getPlaylist_id());

        YoutubeSearchBean2.DataBean kaia = body((Callback<YoutubeSearchBean2> c) -> MusicApi.searchSongs("1", "kaia moon", c)).getData();
        assertEquals(5, kaia.getYoutube_results().size());
        assertEquals("Kaia Moon", kaia.getServer_results().getBest_match().getArtist_name());
    }

    @Test
    public void searchPagesByTen() throws Exception {
        List<YoutubeSearchBean2.DataBean.YoutubeResultsBean> first = body((Callback<YoutubeSearchBean2> c) -> MusicApi.searchSongs("1", "e", c)).getData().getYoutube_results();
        List<YoutubeSearchBean2.DataBean.YoutubeResultsBean> second = body((Callback<YoutubeSearchBean2> c) -> MusicApi.searchSongs("2", "e", c)).getData().getYoutube_results();
        assertEquals(10, first.size());
        assertEquals(10, second.size());
        assertNotEquals(first.get(0).getYoutube_id(), second.get(0).getYoutube_id());
    }

    @Test
    public void emptySearchGivesNoResultsAndNoBestMatch() throws Exception {
        YoutubeSearchBean2.DataBean none = body((Callback<YoutubeSearchBean2> c) -> MusicApi.searchSongs("1", "", c)).getData();
        assertTrue(none.getYoutube_results().isEmpty());
        assertNull(none.getServer_results().getBest_match());
    }

    @Test
    public void fetchNoticesGivesThoseAfterTheTimestampNewestFirst() throws Exception {
        List<SystemBean> all = body((Callback<MessageBean> c) -> MusicApi.fetchNotices("0", c)).getData().getSystem();
        assertEquals(4, all.size());
        assertEquals("Run faster", all.get(0).getTp_main_title());
        assertEquals("Pulse", all.get(0).getOwn_songname());
        List<SystemBean> newer = body((Callback<MessageBean> c) -> MusicApi.fetchNotices(all.get(1).getEffective_time(), c)).getData().getSystem();
        assertEquals(1, newer.size());
        assertEquals(all.get(0).getId(), newer.get(0).getId());
    }

    @Test
    public void loginTellsWhetherTheUserHasSynced() throws Exception {
        String tpid = "google-" + System.nanoTime();
        LoginBean.DataBean first = body((Callback<LoginBean> c) -> MusicApi.login("t", tpid, "", null, c)).getData();
        LoginBean.DataBean other = body((Callback<LoginBean> c) -> MusicApi.login("t", "facebook-" + tpid, "", null, c)).getData();
        assertNotEquals(first.getUser_id(), other.getUser_id());
        assertNotNull(first.getToken());
        assertEquals("0", first.getUser_is_sync());

        body((Callback<NumberedName> c) -> MusicApi.syncPlaylists(first.getUser_id(), 1, 0, "[]", "", "", c));
        LoginBean.DataBean again = body((Callback<LoginBean> c) -> MusicApi.login("t", tpid, "", null, c)).getData();
        assertEquals(first.getUser_id(), again.getUser_id());
        assertEquals("1", again.getUser_is_sync());
    }
}
