package com.music.youngtunes.data.bean;

/**
 * A menu row: a number (the song menu keeps an icon's resource id there) and a label.
 */
public class CountedTitle {
    private int count;
    private String label;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
