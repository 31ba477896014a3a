/*
 * Holds the event-name strings passed to analytics as public static final constants; the class has
 * no methods or state, so callers only read fields. Every value is its constant's name in lower
 * case with the prefix youngtunes_, for example SEARCH_RESULT_SH becomes
 * youngtunes_search_result_sh, and no two constants share a value. Most keys come in pairs ending
 * in _SH and _CL, which the commented entries describe as impression and click; a few keys, such
 * as the time and length ones, stand alone.
 */
package com.music.youngtunes.common;

/**
 * Keeping each string unique matters, because two keys with the same value could not be told apart
 * by whatever receives the event name; a new key should follow the prefix-and-lower-case rule and
 * be checked against the others.
 */
public class AnalyticsKeys {
    ///////////////////////////////////////////////////////////////////////////
    // Search Page                                                           //
    ///////////////////////////////////////////////////////////////////////////
    // Impression for search result page
    public static final String SEARCH_RESULT_SH = "youngtunes_search_result_sh";
    // Click for search result page
    public static final String SEARCH_RESULT_CL = "youngtunes_search_result_cl";
    /**
     * SEARCH_TIME has neither suffix, so it sits outside the impression/click pairing used by the
     * two keys above it.
     */
    public static final String SEARCH_TIME = "youngtunes_search_time";

    ///////////////////////////////////////////////////////////////////////////
    // Self Page                                                             //
    ///////////////////////////////////////////////////////////////////////////
    // Impression for self page
    public static final String SELFPAGE_SH = "youngtunes_selfpage_sh";
    // Click for self page
    public static final String SELFPAGE_CL = "youngtunes_selfpage_cl";
    // Impression for self list more
    public static final String SELFLIST_MORE_SH = "youngtunes_selflist_more_sh";
    // Click for self list more
    public static final String SELFLIST_MORE_CL = "youngtunes_selflist_more_cl";
    // Impression for self list rename
    public static final String SELFLIST_RENAME_SH = "youngtunes_selflist_rename_sh";
    // Click for self list rename
    public static final String SELFLIST_RENAME_CL = "youngtunes_selflist_rename_cl";

    ///////////////////////////////////////////////////////////////////////////
    // Song Play                                                             //
    ///////////////////////////////////////////////////////////////////////////
    // Impression for song play
    public static final String SONG_PLAY_SH = "youngtunes_song_play_sh";
    // Click for song play
    public static final String SONG_PLAY_CL = "youngtunes_song_play_cl";
    // Song play length sum up
    public static final String SONG_PLAY_SUM_LENGTH = "youngtunes_song_play_sum_length";
    // Length of play for one song
    public static final String SONG_PLAY_LENGTH = "youngtunes_song_play_length";

    ///////////////////////////////////////////////////////////////////////////
    // Login Page                                                            //
    ///////////////////////////////////////////////////////////////////////////
    //Impression for login page
    public static final String LOGIN_PAGE_SH = "youngtunes_login_page_sh";
    //Click for login page
    public static final String LOGIN_PAGE_CL = "youngtunes_login_page_cl";

    ///////////////////////////////////////////////////////////////////////////
    // Lock Screen                                                           //
    ///////////////////////////////////////////////////////////////////////////
    //Impression for lock screen
    public static final String LOCK_SCREEN_SH = "youngtunes_lock_screen_sh";
    //Click for lock screen
    public static final String LOCK_SCREEN_CL = "youngtunes_lock_screen_cl";

    ///////////////////////////////////////////////////////////////////////////
    // NSS                                                                   //
    ///////////////////////////////////////////////////////////////////////////
    public static final String NSS_SH = "youngtunes_nss_sh";
    /**
     * These three keys share the youngtunes_nss_ prefix; NSS_PLAYLEN breaks the pair pattern with
     * a playlen suffix, like the length keys in the Song Play group.
     */
    public static final String NSS_CL = "youngtunes_nss_cl";
    public static final String NSS_PLAYLEN = "youngtunes_nss_playlen";

    ///////////////////////////////////////////////////////////////////////////
    // Login                                                                 //
    ///////////////////////////////////////////////////////////////////////////
    //Impression for login
    public static final String LOGIN_SH = "youngtunes_login_sh";
    //Click for login
    public static final String LOGIN_CL = "youngtunes_login_cl";

    ///////////////////////////////////////////////////////////////////////////
    // Crash Info                                                            //
    ///////////////////////////////////////////////////////////////////////////
    public static final String CRASH_INFO = "youngtunes_crash_info";

    ///////////////////////////////////////////////////////////////////////////
    public static final String SEARCH_PLAYLIST_CL = "youngtunes_search_playlist_cl";
    /**
     * TAGPLIST_SH and TAGPLIST_CL keep the pair pattern; this block and the ones below it have no
     * section header, unlike the groups above.
     */
    public static final String TAGPLIST_SH = "youngtunes_tagplist_sh";
    public static final String TAGPLIST_CL = "youngtunes_tagplist_cl";
    /**
     * FORE_ACTIVE and BACK_ACTIVE end in _active instead of _sh or _cl, so they sit outside the
     * pairing convention.
     */
    public static final String FORE_ACTIVE = "youngtunes_fore_active";
    public static final String BACK_ACTIVE = "youngtunes_back_active";
    public static final String USE_TIME = "youngtunes_use_time";  //使用时长统计

    /**
     * From here through ABOUT_CL each name gets an _SH key followed by its _CL key.
     */
    public static final String POLICY_SH = "youngtunes_policy_sh";
    public static final String POLICY_CL = "youngtunes_policy_cl";
    public static final String HOME_SH = "youngtunes_home_sh";
    public static final String HOME_CL = "youngtunes_home_cl";
    /**
     * SERVER_LENGTH stands alone between the pairs, like the other length keys.
     */
    public static final String SERVER_LENGTH = "youngtunes_server_length";
    public static final String PLAYLIST_SH = "youngtunes_playlist_sh";
    public static final String PLAYLIST_CL = "youngtunes_playlist_cl";
    public static final String SONG_MORE_SH = "youngtunes_song_more_sh";
    public static final String SONG_MORE_CL = "youngtunes_song_more_cl";
    public static final String ADDTO_SH = "youngtunes_addto_sh";
    public static final String ADDTO_CL = "youngtunes_addto_cl";
    public static final String CREATENEW_SH = "youngtunes_createnew_sh";
    public static final String CREATENEW_CL = "youngtunes_createnew_cl";
    public static final String SETTING_SH = "youngtunes_setting_sh";
    public static final String SETTING_CL = "youngtunes_setting_cl";
    public static final String SIGNOUT_SH = "youngtunes_signout_sh";
    public static final String SIGNOUT_CL = "youngtunes_signout_cl";
    public static final String SHAREAPP_SH = "youngtunes_shareapp_sh";
    public static final String SHAREAPP_CL = "youngtunes_shareapp_cl";
    public static final String ABOUT_SH = "youngtunes_about_sh";
    public static final String ABOUT_CL = "youngtunes_about_cl";

    /**
     * These are separate event strings from SEARCH_RESULT_SH, SEARCH_RESULT_CL and
     * SEARCH_PLAYLIST_CL near the top, despite the shared search prefix.
     */
    public static final String SEARCH_SH = "youngtunes_search_sh";
    public static final String SEARCH_CL = "youngtunes_search_cl";


}
