package com.music.youngtunes.data.bean;

import java.io.Serializable;

/**
 * The signed-in user's name and picture, handed to the main screen.
 */
public class UserInfo implements Serializable {
    private String name;
    private String iconurl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }
}
