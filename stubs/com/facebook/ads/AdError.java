// Stand-in for Facebook Audience Network's AdError: why an ad request failed (the placeholder
// ad never fails).
package com.facebook.ads;

public class AdError {
}
