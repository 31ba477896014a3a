// Stand-in for AdMob's MobileAds: initialisation is accepted; no ad network is called.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
