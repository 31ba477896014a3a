// Stand-in for umeng's bundled Facebook login SDK (FacebookSdk): initialisation is accepted;
// no Facebook service is called.
package com.umeng.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
