/*
 * Sends analytics events to the server. Each report method starts from a new map of shared device
 * and app fields, adds a "pointname" that names the event plus its own fields, and passes the map
 * to upload. Every report reads the application context from App, so App must be set up before the
 * first report. Nothing is queued or retried: the outcome of each post is only logged.
 */
package com.music.youngtunes.common;

import android.content.Context;
import android.util.Log;

import com.music.youngtunes.base.App;
import com.music.youngtunes.data.MusicApi;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PointEvent {


    /**
     * Builds a new map on every call, so callers can add keys without affecting other events.
     * Every value is text. Numbers are converted with String.valueOf, or by concatenating with an
     * empty string.
     */
    private static Map<String, String> buildCommonParams(Context context) {
        Map<String, String> params = new HashMap<>();

        params.put("xaid", DeviceUtils.getDeviceId(context));
        params.put("ver", DeviceUtils.getAppVersionName(context));
        params.put("vercode", String.valueOf(DeviceUtils.getAppVersionCode(context)));
        params.put("mcc", DeviceUtils.getMcc(context) + "");
        params.put("cl", DeviceUtils.getClientType());
        params.put("osver", DeviceUtils.getOsVersion());
        params.put("apilevel", String.valueOf(DeviceUtils.getApiLevel()));
        params.put("brand", DeviceUtils.getBrand());
        params.put("model", DeviceUtils.getModel());
        params.put("display", String.valueOf(DeviceUtils.getDisplay(context)));
        // Fields with no value here are still sent, as empty strings: login, channel, channel2 and
        // loginstatus.
        params.put("login", "");
        params.put("userid", "");
        // prodid is fixed at "1".
        params.put("prodid", "1");
        params.put("tmzone", DeviceUtils.getTimeZone());
        params.put("channel", "");
        params.put("channel2", "");
        // Concatenating with "" turns whatever the data status getter returns into text; a null
        // would become "null".
        params.put("data", DeviceUtils.getDataStatus(context) + "");
        // uptime is the current time in whole seconds, with milliseconds dropped by integer
        // division. For example, 5999 ms becomes "5".
        params.put("uptime", (System.currentTimeMillis() / 1000) + "");
        // This second put replaces the empty userid set earlier, so the value sent is "0".
        params.put("userid", "0");
        params.put("loginstatus", "");

        return params;
    }

    /**
     * The result comes back through the retrofit Callback. Both branches only write a log marker,
     * so the response body and the error are dropped.
     */
    public static void upload(Map<String, String> params) {
        MusicApi.postDatapoint(params, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Logger.d("success==>");
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Logger.d("error==>");
            }
        });
    }

    /**
     * Logs each key and value under the PointEvent tag, then a separator line. Keys come out in
     * HashMap order, which is not fixed.
     */
    public static void logParams(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            Log.d("PointEvent", entry.getKey() + "= " + entry.getValue());
        }
        Log.d("PointEvent", "===============================================================");
    }


    public static void reportForeActive() {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_fore_active");
        // newuser is always sent as "1" for the foreground event.
        params.put("newuser", 1 + "");
        upload(params);
    }


    public static void reportBackActive() {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_back_active");
        // The background event also sends newuser "1", with a different pointname.
        params.put("newuser", 1 + "");
        upload(params);
    }

    /**
     * The four times and lengths arrive as text and are sent unchanged under keys of the same
     * names.
     */
    public static void reportUseTime(String starttime, String destroytime, String fore_length, String back_length) {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_use_time");
        params.put("starttime", starttime);
        params.put("destroytime", destroytime);
        params.put("fore_length", fore_length);
        params.put("back_length", back_length);
        upload(params);
    }


    public static void reportPolicyShow() {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        // This show event carries only the shared fields and its pointname.
        params.put("pointname", "youngtunes_policy_sh");

        upload(params);
    }

    public static void reportPolicyClick(int kid) {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_policy_cl");

        // The int kid is sent as text, so 3 becomes "3".
        params.put("kid", kid + "");

        upload(params);
    }


    /**
     * The ids string goes under the singular key "playlistid". source and loadSuccess are
     * converted from int to text.
     */
    public static void reportHomeShow(int source, String playlistIds, int loadSuccess) {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_home_sh");

        params.put("source", source + "");
        params.put("playlistid", playlistIds);
        params.put("loadsuccess", loadSuccess + "");

        upload(params);
    }

    public static void reportHomeClick(int source, int kid, String order, String type) {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_home_cl");

        params.put("source", source + "");
        params.put("kid", "" + kid);
        // order and type are concatenated with "", so a null becomes the text "null". type is sent
        // under the key "topicid".
        params.put("order", order + "");
        params.put("topicid", type + "");

        upload(params);
    }

    /**
     * The api name, parameter and length are sent unchanged under keys matching the parameter
     * names.
     */
    public static void reportServerLength(String api_name, String api_para, String q_length) {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_server_length");
        params.put("api_name", api_name);
        params.put("api_para", api_para);
        params.put("q_length", q_length);
        upload(params);
    }


    /**
     * source is passed as a string and sent as-is, unlike reportHomeShow, which takes an int
     * source.
     */
    public static void reportPlaylistShow(String source) {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_playlist_sh");

        params.put("source", source);

        upload(params);
    }

    /**
     * youtubeId and playlistId are sent under the lowercase keys "youtubeid" and "playlistid". All
     * five values are stored without any null conversion.
     */
    public static void reportPlaylistClick(String source, String kid, String youtubeId, String playlistId, String order) {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_playlist_cl");

        params.put("source", source);
        params.put("kid", kid);
        params.put("youtubeid", youtubeId);
        params.put("playlistid", playlistId);
        params.put("order", order);

        upload(params);
    }

    public static void reportSongMoreShow() {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_song_more_sh");

        upload(params);
    }

    /**
     * kid and youtubeid are sent as given, next to the shared fields.
     */
    public static void reportSongMoreClick(String kid, String youtubeid) {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_song_more_cl");

        params.put("kid", kid);
        params.put("youtubeid", youtubeid);

        upload(params);
    }

    public static void reportAddToShow() {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_addto_sh");

        upload(params);
    }

    /**
     * cnt is expected as text already, so the caller converts any count before calling.
     */
    public static void reportAddToClick(String kid, String cnt, String listname, String youtubeid) {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_addto_cl");

        params.put("kid", kid);
        params.put("cnt", cnt);
        params.put("listname", listname);
        params.put("youtubeid", youtubeid);

        upload(params);
    }

    /**
     * PlaylistHelper calls this with source "1" right after the create dialog is shown.
     */
    public static void reportCreateNewShow(String source) {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_createnew_sh");

        params.put("source", source);

        upload(params);
    }

    /**
     * PlaylistHelper calls this with source "2". Its kid values are "1" for the create button and
     * "2" for cancel. The result is "2" for a created playlist and "1" for a blank name or a
     * cancel.
     */
    public static void reportCreateNewClick(String source, String kid, String result, String listname) {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_createnew_cl");

        params.put("source", source);
        params.put("kid", kid);
        params.put("result", result);
        params.put("listname", listname);

        upload(params);
    }

    public static void reportSettingShow() {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_setting_sh");

        upload(params);
    }

    /**
     * The single kid value is the only event-specific field.
     */
    public static void reportSettingClick(String kid) {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_setting_cl");

        params.put("kid", kid);

        upload(params);
    }


    public static void reportSignOutShow() {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_signout_sh");

        upload(params);
    }

    /**
     * Same shape as the settings click: a pointname plus kid.
     */
    public static void reportSignOutClick(String kid) {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_signout_cl");

        params.put("kid", kid);

        upload(params);
    }

    public static void reportShareAppShow() {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_shareapp_sh");
        upload(params);
    }

    /**
     * an is sent as given under the key "an".
     */
    public static void reportShareAppClick(String an) {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_shareapp_cl");
        params.put("an", an);
        upload(params);
    }

    public static void reportAboutShow() {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_about_sh");

        upload(params);
    }

    public static void reportAboutClick(String kid) {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_about_cl");

        params.put("kid", kid);

        upload(params);
    }

    public static void reportSearchShow() {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_search_sh");
        upload(params);
    }

    /**
     * The keyword is sent exactly as entered, with no trimming or encoding here.
     */
    public static void reportSearchClick(String kid, String keyword) {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_search_cl");
        params.put("kid", kid);
        params.put("keyword", keyword);
        upload(params);
    }


    /**
     * type is sent under the key "type".
     */
    public static void reportSearchResultShow(String type) {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_search_result_sh");
        params.put("type", type);
        upload(params);
    }


    /**
     * order, youtubeid and playlistid are sent as given, so a null stays null in the map.
     */
    public static void reportSearchResultClick(String order, String youtubeid, String playlistid) {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_search_result_cl");

        params.put("order", order);
        params.put("youtubeid", youtubeid);
        params.put("playlistid", playlistid);

        upload(params);
    }


    /**
     * length is sent as text, and the caller picks its unit.
     */
    public static void reportSearchTime(String length) {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_search_time");
        params.put("length", length);
        upload(params);
    }

    /**
     * All four counts arrive as text and are sent unchanged.
     */
    public static void reportSelfPageShow(String favlistcnt, String selflistcnt, String recentcnt, String favsongcnt) {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_selfpage_sh");
        params.put("favlistcnt", favlistcnt);
        params.put("selflistcnt", selflistcnt);
        params.put("recentcnt", recentcnt);
        params.put("favsongcnt", favsongcnt);
        upload(params);
    }

    /**
     * login_status keeps its underscore in the key, unlike the shared "loginstatus" field, which
     * stays empty.
     */
    public static void reportSelfPageClick(String kid, String login_status) {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_selfpage_cl");
        params.put("kid", kid);
        params.put("login_status", login_status);
        upload(params);
    }

    public static void reportSelfListMoreShow() {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_selflist_more_sh");
        upload(params);
    }

    public static void reportSelfListMoreClick(String kid) {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_selflist_more_cl");
        params.put("kid", kid);
        upload(params);
    }

    public static void reportSelfListRenameShow() {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_selflist_rename_sh");
        upload(params);
    }

    public static void reportSelfListRenameClick(String kid) {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_selflist_rename_cl");
        params.put("kid", kid);
        upload(params);
    }

    /**
     * source is a string here, unlike reportLoginShow, which takes an int.
     */
    public static void reportSongPlayShow(String source) {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_song_play_sh");
        params.put("source", source);
        upload(params);
    }

    public static void reportSongPlayClick(String source, String kid) {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_song_play_cl");
        params.put("source", source);
        params.put("kid", kid);
        upload(params);
    }

    public static void reportSongPlaySumLength(String length) {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_song_play_sum_length");
        params.put("length", length);
        upload(params);
    }

    /**
     * plisttype, length and songlength are sent next to the song and playlist ids. Each is text
     * supplied by the caller.
     */
    public static void reportSongPlayLength(String plisttype, String youtubeid, String playlistid, String length, String songlength) {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_song_play_length");
        params.put("plisttype", plisttype);
        params.put("youtubeid", youtubeid);
        params.put("playlistid", playlistid);
        params.put("length", length);
        params.put("songlength", songlength);
        upload(params);
    }

    public static void reportLoginPageShow() {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_login_page_sh");
        upload(params);
    }

    public static void reportLoginPageClick(String kid) {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_login_page_cl");
        params.put("kid", kid);
        upload(params);
    }

    /**
     * Sends only kid, with no matching show event in this class.
     */
    public static void reportLockScreenClick(String kid) {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_lock_screen_cl");
        params.put("kid", kid);
        upload(params);
    }

    public static void reportNssShow() {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_nss_sh");
        upload(params);
    }

    public static void reportNssClick(String nssId, String nssName) {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_nss_cl");
        // The id and name go under "soundname" and "soundnameother". Concatenating with "" turns a
        // null into the text "null".
        params.put("soundname", nssId + "");
        params.put("soundnameother", nssName + "");
        upload(params);
    }

    public static void reportNssPlayLength(String nssId, String soundlen, String date) {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_nss_playlen");
        // Here the id goes under "soundname" without the "" concatenation, so a null stays null.
        params.put("soundname", nssId);
        params.put("soundlen", soundlen);
        params.put("date", date);
        upload(params);
    }

    public static void reportLoginShow(int source) {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_login_sh");
        // The int source is converted to text, so 2 becomes "2".
        params.put("source", source + "");
        upload(params);
    }

    public static void reportLoginClick(int source, int kid) {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_login_cl");
        params.put("source", source + "");
        // Both ints are converted to text before they are stored.
        params.put("kid", kid + "");
        upload(params);
    }

    public static void reportCrashInfo(String info) {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_crash_info");
        // The whole info string is sent as one field, with no length limit applied here.
        params.put("info", info);
        upload(params);
    }


    public static void reportSearchPlaylistClick(String kid, String order, String tag) {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_search_playlist_cl");
        params.put("kid", kid);
        params.put("order", order);
        // tag is sent as given, next to kid and order.
        params.put("tag", tag);

        upload(params);
    }

    public static void reportTagPlaylistShow() {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_tagplist_sh");
        upload(params);
    }

    public static void reportTagPlaylistClick(String playlistid, String order) {
        Map<String, String> params = buildCommonParams(App.getInstance().getApplicationContext());
        params.put("pointname", "youngtunes_tagplist_cl");
        // playlistid and order are the only event-specific fields.
        params.put("playlistid", playlistid);
        params.put("order", order);
        upload(params);
    }


}
