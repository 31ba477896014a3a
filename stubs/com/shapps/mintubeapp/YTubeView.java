// Stand-in for the player view of com.shapps.mintubeapp (not available): only the request code
// used when asking for the overlay permission.
package com.shapps.mintubeapp;

public class YTubeView {
    public static final int OVERLAY_PERMISSION_REQUEST = 5469;
}
