/*
 * Each constant ties an int id, a title string resource and a class. getPageByValue turns an id
 * back into its constant by scanning values() in declaration order and returns null for an id no
 * constant uses, such as 0 or 9.
 */
package com.music.youngtunes.ui.activity;

import com.music.youngtunes.R;
import com.music.youngtunes.ui.fragment.AboutFragment;
import com.music.youngtunes.ui.fragment.AlbumFragment;
import com.music.youngtunes.ui.fragment.FaqFragment;
import com.music.youngtunes.ui.fragment.FeedbackFragment;
import com.music.youngtunes.ui.fragment.PlayListFragment;
import com.music.youngtunes.ui.fragment.PolicyFragment;
import com.music.youngtunes.ui.fragment.SettingFragment;
import com.music.youngtunes.ui.fragment.TagFragment;

/**
 * The pages SimplePageActivity hosts: the value travels in the intent, the title is a string
 * resource (0 for none) and the class is the fragment shown.
 */
public enum SimpleBackPage {
    /**
     * Ids 1 to 8 are distinct. Because getPageByValue returns the first match, a duplicate id
     * would make the later constant unreachable by id.
     */
    ALBUM(1, 0, AlbumFragment.class),
    PLAYLIST(2, R.string.title_playlist, PlayListFragment.class),
    POLICY(3, R.string.title_policy, PolicyFragment.class),
    ABOUT(4, R.string.title_about, AboutFragment.class),
    FAQ(5, R.string.title_faq, FaqFragment.class),
    FEEDBACK(6, R.string.title_feedback, FeedbackFragment.class),
    TAG(7, R.string.title_tag, TagFragment.class),
    SETTINGS(8, R.string.title_settings, SettingFragment.class);

    private final int value;
    private final int title;
    /**
     * Typed Class<?>, so nothing here checks that the class is a fragment.
     */
    private final Class<?> clz;

    SimpleBackPage(int value, int title, Class<?> clz) {
        this.value = value;
        this.title = title;
        this.clz = clz;
    }

    public int getValue() {
        return value;
    }

    public int getTitle() {
        return title;
    }

    public Class<?> getClz() {
        return clz;
    }

    public static SimpleBackPage getPageByValue(int value) {
        for (SimpleBackPage page : values()) {
            if (page.value == value) {
                return page;
            }
        }
        // Callers get null for an unknown id and must handle it before reading a title or class.
        return null;
    }
}
