/*
 * Passive Serializable holders nested as items, snippet, thumbnails, defaultX and url, with public
 * fields and no logic; any level left unset stays null, so a reader checks each step before going
 * deeper.
 */
package com.music.youngtunes.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A YouTube search answer: each item's snippet with title, description and default thumbnail.
 */
public class YoutubeSearchBean implements Serializable {
    /**
     * Null until set, like every field below.
     */
    public List<ItemsBean> items;

    public static class ItemsBean implements Serializable {
        public SnippetBean snippet;
    }

    public static class SnippetBean implements Serializable {
        public String title;
        public String description;
        public ThumbnailsBean thumbnails;
    }

    public static class ThumbnailsBean implements Serializable {
        public DefaultBean defaultX;
    }

    public static class DefaultBean implements Serializable {
        public String url;
    }
}
