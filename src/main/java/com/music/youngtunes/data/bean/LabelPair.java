package com.music.youngtunes.data.bean;

import java.io.Serializable;

/**
 * The answer of /note_device/; callers only log that it came.
 */
public class LabelPair implements Serializable {
}
