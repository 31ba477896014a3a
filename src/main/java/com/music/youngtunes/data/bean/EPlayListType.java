/*
 * Names the four playlist categories the app tells apart; each constant's comment gives its
 * meaning.
 */
package com.music.youngtunes.data.bean;

public enum  EPlayListType {
    /**
     * 最近播放的音乐
     */
    RECENT_PLAYED ,

    /**
     * 收藏的音乐
     */
    FAVORITESONG,

    /**
     * 收藏的播单
     */
    FAV_PLAYLIST,

    /**
     * 自建播单
     */
    SELF_CREATED

}
