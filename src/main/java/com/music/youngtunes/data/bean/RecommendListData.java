/*
 * Wraps a single RecommendData, which the constructor sets and setData can replace.
 */
package com.music.youngtunes.data.bean;

import java.io.Serializable;

public class RecommendListData implements Serializable {

    private RecommendData data;

    public RecommendListData(RecommendData data){
        this.data = data;
    }

    public RecommendData getData() {
        return data;
    }
    public void setData(RecommendData data) {
        this.data = data;
    }
}
