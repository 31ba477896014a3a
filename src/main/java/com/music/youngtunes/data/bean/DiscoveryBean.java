/*
 * Holds a discovery response: a status code and message, a list of trending-search entries, and a
 * list of tagged groups that each carry their playlists. The classes have public fields and no
 * constructors, so instances are filled by assigning fields directly.
 */
package com.music.youngtunes.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class DiscoveryBean implements Serializable {

    public int status;
    public String msg;
    public List<TrendingSearchBean> trending_search;
    public List<DataBean> data;

    /**
     * getItemType returns 0 for every entry, so a multi-item adapter treats all trending entries
     * as one view type.
     */
    public static class TrendingSearchBean implements MultiItemEntity, Serializable {

        public String key_word;
        public String cover;
        public String youtube_id;
        public String title;

        @Override
        public int getItemType() {
            return 0;
        }
    }

    /**
     * This nested DataBean is separate from com.music.youngtunes.data.bean.DataBean. Inside this
     * file the simple name resolves to the nested class, so the outer data list holds this type.
     */
    public static class DataBean implements MultiItemEntity, Serializable {

        public String tag_name;
        public String tag_id;
        public List<PlaylistsBean> playlists;

        @Override
        public int getItemType() {
            return 0;
        }

        public static class PlaylistsBean implements Serializable {

            public String playlist_cover;
            public String playlist_id;
            public String play_cnts;
            public String playlist_fav;
            public String playlist_name;
        }
    }
}
