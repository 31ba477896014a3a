// Stand-in for Adjust's AdjustConfig: the app token and environment are accepted.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public AdjustConfig(Context context, String appToken, String environment) {
    }
}
