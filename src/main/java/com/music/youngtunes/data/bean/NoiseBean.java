/*
 * Describes one built-in sound entry by a display name and two int resource ids, one for its icon
 * and one for its audio. It reports view type 0 to a multi-item list adapter.
 */
package com.music.youngtunes.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class NoiseBean implements MultiItemEntity, Serializable {
    // 音乐名字
    public String name;
    // 封面资源
    public int iconRes;
    // 音乐资源
    public int musicResId;

    public NoiseBean(String name, int iconRes, int musicResId) {
        this.name = name;
        this.iconRes = iconRes;
        this.musicResId = musicResId;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
