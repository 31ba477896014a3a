// Stand-in for AdMob's VideoController (the placeholder ads hold no video).
package com.google.android.gms.ads;

public class VideoController {
}
