// Stand-in for Facebook Audience Network's NativeAd. No ad network is called: loadAd serves a
// plain placeholder ad (its texts say so) through the listener on the main looper, so the app's
// own ad code builds its views from it.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
    public enum MediaCacheFlag { NONE, ICON, IMAGE, VIDEO, ALL }

    /** The ad's icon; the placeholder's is a solid colour. */
    public static class Image {
        final int color;

        Image(int color) { this.color = color; }
    }

    private AdListener listener;
    private List<View> registered;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) { this.listener = listener; }

    public void loadAd(MediaCacheFlag flag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if (listener != null) listener.onAdLoaded(NativeAd.this);
            }
        });
    }

    public String getAdTitle() { return "Placeholder ad"; }

    public String getAdBody() { return "A stand-in ad: no ad network was called."; }

    public String getAdSocialContext() { return "Placeholder"; }

    public String getAdCallToAction() { return "Open"; }

    public Image getAdIcon() { return new Image(Color.rgb(0x3b, 0x59, 0x98)); }

    public static void downloadAndDisplayImage(Image image, ImageView view) {
        if (image != null) view.setImageDrawable(new android.graphics.drawable.ColorDrawable(image.color));
    }

    /** Clicks on the given views report onAdClicked; the impression is logged once registered. */
    public void registerViewForInteraction(View container, List<View> clickable) {
        unregisterView();
        registered = clickable;
        for (View v : clickable) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (listener != null) listener.onAdClicked(NativeAd.this);
                }
            });
        }
        if (listener != null) listener.onLoggingImpression(this);
    }

    public void unregisterView() {
        if (registered != null) {
            for (View v : registered) v.setOnClickListener(null);
        }
        registered = null;
    }
}
