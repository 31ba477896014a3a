/*
 * Groups one combined payload: a TopList, a list of Banner items, a list of RecomendBean playlists
 * and a total count. The constructor fills the three collections, while total is set only through
 * setTotal. Java serialization of an instance succeeds only if the objects it refers to are
 * serializable as well.
 */
package com.music.youngtunes.data.bean;

import java.io.Serializable;
import java.util.List;

public class DataBean implements Serializable {
    private TopList top_list;
    private List<Banner> banner;
    private List<RecomendBean> recommend_playlist;
    private int total;

    /**
     * total is not assigned here, so an instance built this way reports getTotal() as 0 until
     * setTotal is called.
     */
    public DataBean(TopList top_list,List<Banner> banner,List<RecomendBean> recommend_playlist) {
        this.top_list = top_list;
        this.banner = banner;
        this.recommend_playlist = recommend_playlist;
    }

    public TopList getTop_list() {
        return top_list;
    }

    public void setTop_list(TopList top_list) {
        this.top_list = top_list;
    }

    public List<Banner> getBanner() {
        return banner;
    }

    public void setBanner(List<Banner> banner) {
        this.banner = banner;
    }

    public List<RecomendBean> getRecommend_playlist() {
        return recommend_playlist;
    }

    public void setRecommend_playlist(List<RecomendBean> recommend_playlist) {
        this.recommend_playlist = recommend_playlist;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
