package com.music.youngtunes.data.bean;

/**
 * A song as sent to the server's sync: its id, title and kind.
 */
public class CategoryItem {
    private String id;
    private String title;
    private String kind;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }
}
