// Stand-in for umeng share's PlatformConfig: the platforms' app keys are accepted; no platform
// is called.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setTwitter(String consumerKey, String consumerSecret) {
    }
}
