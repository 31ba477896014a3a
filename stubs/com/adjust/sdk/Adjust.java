// Stand-in for Adjust's attribution SDK: calls are accepted; nothing is tracked or sent.
package com.adjust.sdk;

public class Adjust {
    public static void onCreate(AdjustConfig config) {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }
}
