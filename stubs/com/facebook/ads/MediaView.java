// Stand-in for Facebook Audience Network's MediaView: shows the placeholder ad's cover as a
// solid colour.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setNativeAd(NativeAd ad) {
        setBackgroundColor(Color.rgb(0x8b, 0x9d, 0xc3));
    }
}
