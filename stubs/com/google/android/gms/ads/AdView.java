// Stand-in for AdMob's banner AdView (shows a placeholder ad, see BaseAdView).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public class AdView extends BaseAdView {
    public AdView(Context context, AttributeSet attrs) { super(context, attrs); }
}
