/*
 * Declares the Retrofit endpoints of the music backend and of the YouTube Data API, and builds the
 * one client that serves them. The nested factory sets up an OkHttp client with a pass-through
 * interceptor, a connection pool and a connect timeout. It points Retrofit at a base URL that a
 * system property can replace, and adds a Gson converter so JSON responses are parsed into the
 * bean types. Paths beginning with "/" resolve against the host of that base URL, while the two
 * YouTube endpoints carry absolute URLs and bypass it. Most backend calls also take a field or
 * query map, so callers can attach shared parameters.
 */
package com.music.youngtunes.data;

import com.music.youngtunes.data.bean.DiscoveryBean;
import com.music.youngtunes.data.bean.HomeData;
import com.music.youngtunes.data.bean.HotWordBean;
import com.music.youngtunes.data.bean.IndexedTitle;
import com.music.youngtunes.data.bean.LabelPair;
import com.music.youngtunes.data.bean.LoginBean;
import com.music.youngtunes.data.bean.MessageBean;
import com.music.youngtunes.data.bean.NumberedName;
import com.music.youngtunes.data.bean.PolicyData;
import com.music.youngtunes.data.bean.RecommendListData;
import com.music.youngtunes.data.bean.SongSearchBean;
import com.music.youngtunes.data.bean.TagPlaylistBean;
import com.music.youngtunes.data.bean.YoutubeSearchBean;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {
    /**
     * Used when the system property is unset; Retrofit rejects a base URL that does not end in
     * "/", so the trailing slash must stay.
     */
    String baseUrl = "https://api.musicapp.example/";
    String baseUrlAlt = "https://api.musicapp.example/";

    class ApiServiceFactory {
        /**
         * Each call builds a new client, pool and service, so callers should create the service
         * once and reuse it, as MusicApi does in a static field.
         */
        static ApiService createService() {
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            // rebuilds each request unchanged before passing it on
            httpClient.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request().newBuilder()
                            .build();
                    return chain.proceed(request);
                }
            });
            // Keeps up to 10 idle connections alive for 5 minutes each, so repeated calls to the
            // same host can skip the connect handshake.
            httpClient.connectionPool(new ConnectionPool(10,5, TimeUnit.MINUTES));

            new com.google.gson.GsonBuilder()
                    .setLenient()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();

            // A value supplied through the system property must also end in "/", or Retrofit
            // throws when the base URL is set.
            Retrofit.Builder builder = new Retrofit.Builder();
            // the system property "youngtunes.baseUrl" points the app at another server (e.g. the local stand-in)
            builder.baseUrl(System.getProperty("youngtunes.baseUrl", baseUrl));
            // Parses each JSON response body into the declared return type of the endpoint method.
            builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());

            // Must be set before build() on the next line, because build() takes a snapshot of the
            // builder; a timeout set afterwards would not reach this client.
            httpClient.connectTimeout(15, TimeUnit.SECONDS);
            builder.client(httpClient.build());

            return builder.build().create(ApiService.class);

        }
    }

    /**
     * The absolute URL overrides the base URL; a null keyword makes Retrofit leave out the q
     * parameter entirely.
     */
    @GET("https://www.googleapis.com/youtube/v3/search?key=YOUR_YOUTUBE_API_KEY&part=snippet&maxResults=50&type=video")
    Call<YoutubeSearchBean> searchYoutube(@Query("q")String keyword);

    /**
     * The int flags are sent as their decimal text, and the named fields and the map are merged
     * into one form-encoded body.
     */
    @FormUrlEncoded
    @POST("/sync_playlist_data_2_cloud/")
    Call<NumberedName> syncPlaylists(@Field("uid") String uid,
                                   @Field("fav_song_pl") int hasFavorite, @Field("own_create_pl") int hasOwnPlaylists,
                                   @Field("fav_playlist") String favorite, @Field("own_create_pl_info") String ownPlaylists,
                                   @Field("fav_playlist_info") String favoriteAlbumIds, @FieldMap Map<String, String> params);


    @GET("/commit_user_feedback/")
    Call<IndexedTitle> submitFeedback(@Query("mail") String email, @Query("content") String content);

    @FormUrlEncoded
    @POST("/thirdPartLogin/")
    Call<LoginBean> thirdPartLogin(@Field("token") String token, @Field("tpid") String tpid, @Field("visitor") String visitor);

    /**
     * Retrofit throws if the field map is null or holds a null value, which is why MusicApi picks
     * the overload without a map when it has no parameters.
     */
    @FormUrlEncoded
    @POST("/thirdPartLogin/")
    Call<LoginBean> thirdPartLogin(@Field("token") String token, @Field("tpid") String tpid, @Field("visitor") String visitor, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/maininfo/")
    Call<HomeData> mainInfo(@Field("page") String page, @Field("page_size") String pageSize, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/showplaylist/")
    Call<RecommendListData> showPlaylist(@Field("id") String id, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/discovery_tab/")
    Call<DiscoveryBean> discoveryTab(@FieldMap Map<String, String> params);

    /**
     * The raw ResponseBody is returned unparsed, so the caller must read and close it itself.
     */
    @GET("https://www.googleapis.com/youtube/v3/playlists?maxResults=25&mine=true&part=snippet,contentDetails&key=YOUR_YOUTUBE_API_KEY")
    Call<ResponseBody> youtubePlaylists();

    /**
     * Same path as showTagPlaylists, with page and page_size added for paged loading.
     */
    @FormUrlEncoded
    @POST("/show_tag_playlists/")
    Call<TagPlaylistBean> showTagPlaylistsPaged(@Field("tag_id") String tagId, @Field("page") String page, @Field("page_size") String pageSize, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/search_info/")
    Call<SongSearchBean> searchInfo(@Field("page") String page, @Field("keyword") String keyword, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/show_tag_playlists/")
    Call<TagPlaylistBean> showTagPlaylists(@Field("tag_id") String tagId, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/hot_word/")
    Call<HotWordBean> hotWords(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/notice_list/")
    Call<MessageBean> noticeList(@Field("last_timestamp") String lastTimestamp, @FieldMap Map<String, String> params);

    /**
     * Each map entry becomes a query parameter of the GET request; nothing is sent in a body.
     */
    @GET("/datapoint")
    Call<String> datapoint(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/note_device/")
    Call<LabelPair> noteDevice(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/privacy_statement/")
    Call<PolicyData> privacyStatement(@FieldMap Map<String, String> params);
}
