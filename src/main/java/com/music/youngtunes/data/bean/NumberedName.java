package com.music.youngtunes.data.bean;

import java.io.Serializable;

/**
 * The answer of /sync_playlist_data_2_cloud/; callers only log that it came.
 */
public class NumberedName implements Serializable {
}
