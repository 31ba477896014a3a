package com.music.youngtunes.data.bean;

import java.util.List;

/**
 * A playlist as sent to the server's sync: its name and its songs.
 */
public class Category {
    private String name;
    private List<CategoryItem> items;

    public void setName(String name) {
        this.name = name;
    }

    public void setItems(List<CategoryItem> items) {
        this.items = items;
    }
}
