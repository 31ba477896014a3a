package com.music.youngtunes.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A recommended playlist as listed on the home page and under a tag.
 */
public class RecomendBean implements MultiItemEntity, Serializable {
    public String id;
    public String name;
    public String cover;
    public String tag;
    public String tag_id;
    public String play_cnts;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
