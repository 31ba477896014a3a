/*
 * Defines three playback modes with LIST as the default. switchNextMode cycles SINGLE to LIST to
 * SHUFFLE and back to SINGLE, and maps null to the default.
 */
package com.music.youngtunes.data.bean;

// 所支持的播放模式
public enum PlayMode {
    // 单曲循环
    SINGLE,
    // 列表循环
    LIST,
    // 随机播放
    SHUFFLE;

    public static PlayMode getDefault() {
        return LIST;
    }

    public static PlayMode switchNextMode(PlayMode mode) {
        if (mode == null) {
            return getDefault();
        }
        switch (mode) {
            case SINGLE:
                return LIST;
            case LIST:
                return SHUFFLE;
            case SHUFFLE:
                return SINGLE;
            default:
                return getDefault();
        }
    }
}
