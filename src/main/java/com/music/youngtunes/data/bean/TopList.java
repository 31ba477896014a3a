package com.music.youngtunes.data.bean;

import java.io.Serializable;

/**
 * The two charts shown on the home header, each naming its playlist.
 */
public class TopList implements Serializable {
    private ChartBean today_hits;
    private ChartBean hot_charts;

    public ChartBean getToday_hits() {
        return today_hits;
    }

    public ChartBean getHot_charts() {
        return hot_charts;
    }

    public static class ChartBean implements Serializable {
        private String playlist_id;

        public String getPlaylist_id() {
            return playlist_id;
        }
    }
}
