/*
 * Holds a hot-search response: a status, a message and a list of words, each with a language tag.
 */
package com.music.youngtunes.data.bean;

import java.io.Serializable;
import java.util.List;

public class HotWordBean implements Serializable {
    public int status;
    public String msg;
    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public String word;
        public String language;
    }
}
