// Stand-in for umeng share's UMShareAPI. No platform is called: the profile a platform would
// return (keys "uid", "name", "username", "iconurl", "gender", "email") is handed over by
// setPlatformProfile (by a test or the start's caller); with none, getPlatformInfo reports
// onCancel. The outcome comes on the main looper.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class UMShareAPI {
    static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI instance = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> profiles = new EnumMap<>(SHARE_MEDIA.class);

    public static UMShareAPI get(Context context) { return instance; }

    public static void setPlatformProfile(SHARE_MEDIA platform, Map<String, String> profile) {
        if (profile == null) profiles.remove(platform); else profiles.put(platform, profile);
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> profile = profiles.get(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if (profile == null) listener.onCancel(platform, ACTION_GET_PROFILE);
                else listener.onComplete(platform, ACTION_GET_PROFILE, profile);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
