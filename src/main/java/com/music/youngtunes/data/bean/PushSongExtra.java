package com.music.youngtunes.data.bean;

/**
 * The extras of a pushed message: where it leads (flag) and the playlist or song it names.
 */
public class PushSongExtra {
    private String flag;
    private String pid;
    private String sid;
    private String songname;

    public String getFlag() {
        return flag;
    }

    public String getPid() {
        return pid;
    }

    public String getSid() {
        return sid;
    }

    public String getSongname() {
        return songname;
    }
}
