// Stand-in for Facebook Audience Network's Ad: any ad the stand-in NativeAd serves.
package com.facebook.ads;

public interface Ad {
}
