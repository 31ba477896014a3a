package com.music.youngtunes.data.bean;

import java.io.Serializable;

/**
 * The answer of /commit_user_feedback/; callers only log that it came.
 */
public class IndexedTitle implements Serializable {
}
