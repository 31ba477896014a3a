/*
 * Mirrors the JSON of the search answer in nested static classes whose field names match the JSON
 * keys; the classes expose only getters. The data holds a list of video results, each a
 * MultiItemEntity of type 0, and a server part with one best match naming a playlist, its artist
 * and its cover. Any part missing from the answer stays null. Callers therefore need to check
 * data, server_results and best_match before following them.
 */
package com.music.youngtunes.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of /search_info/: the matching songs and the best-matching artist's playlist.
 */
public class SongSearchBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Null when the answer has no youtube_results key; an empty array gives an empty list.
         */
        private List<YoutubeResultsBean> youtube_results;
        private ServerResultsBean server_results;

        public List<YoutubeResultsBean> getYoutube_results() {
            return youtube_results;
        }

        public ServerResultsBean getServer_results() {
            return server_results;
        }

        public static class YoutubeResultsBean implements MultiItemEntity, Serializable {
            private String title;
            private String youtube_id;
            private String uploader;
            /**
             * Duration and views stay as the server's strings and are not parsed to numbers.
             */
            private String duration;
            private String views;
            private String cover;

            public String getTitle() {
                return title;
            }

            public String getYoutube_id() {
                return youtube_id;
            }

            public String getUploader() {
                return uploader;
            }

            public String getDuration() {
                return duration;
            }

            public String getViews() {
                return views;
            }

            public String getCover() {
                return cover;
            }

            @Override
            public int getItemType() {
                // Every result has item type 0, so an adapter keyed on type shows them all with
                // one layout.
                return 0;
            }
        }

        public static class ServerResultsBean implements Serializable {
            /**
             * Null when the answer carries no best_match.
             */
            private BestMatchBean best_match;

            public BestMatchBean getBest_match() {
                return best_match;
            }

            public static class BestMatchBean implements Serializable {
                private String playlist_id;
                private String artist_name;
                private String playlist_cover;

                public String getPlaylist_id() {
                    return playlist_id;
                }

                public String getArtist_name() {
                    return artist_name;
                }

                public String getPlaylist_cover() {
                    return playlist_cover;
                }
            }
        }
    }
}
