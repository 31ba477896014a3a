package com.music.youngtunes.data.bean;

import java.io.Serializable;

/**
 * The answer of /maininfo/: the home page's data.
 */
public class HomeData implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }
}
