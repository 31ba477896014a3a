/*
 * Wraps Glide calls that load a URL or a drawable resource into an ImageView; each method adds one
 * option: a bitmap callback, a placeholder and error image, a circular crop, or a blur.
 */
package com.music.youngtunes.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.music.youngtunes.R;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ImageLoader {
    public static void loadImage(Context context, ImageView iv, String url) {
        Glide.with(context).load(url).into(iv);
    }

    public static void loadBitmap(final Context context, final ImageView iv, String url) {
        // The decoded bitmap is delivered to this callback instead of being loaded into iv, so the
        // view is set by hand once decoding finishes.
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                iv.setImageBitmap(resource);
            }
        });
    }

    public static void loadCircleImage(Context context, ImageView iv, String url, int defImgRes) {
        // defImgRes is passed to both placeholder and error, and CircleCropTransformation is applied to the
        // image.
        Glide.with(context).load(url).placeholder(defImgRes).error(defImgRes).transform(new BitmapTransformation[]{new CircleCropTransformation(context)}).into(iv);
    }

    public static void loadPlaceholderImage(Context context, ImageView iv, String url, int defImgRes) {
        Glide.with(context).load(url).placeholder(defImgRes).error(defImgRes).into(iv);
    }

    public static void loadPlaylistImage(Context context, ImageView iv, String url) {
        Glide.with(context).load(url).placeholder(R.drawable.playlist_self).into(iv);
    }

    public static void loadResourceImage(Context context, ImageView iv, int resId) {
        // Integer.valueOf makes Glide treat resId as a resource id rather than as a URL string.
        Glide.with(context).load(Integer.valueOf(resId)).into(iv);
    }

    /**
     * Builds BlurTransformation with no second argument, unlike loadBlurResourceImage, which passes 100.
     */
    public static void loadBlurImage(Context context, ImageView iv, String url) {
        Glide.with(context)
                .load(url)
                .bitmapTransform(new Transformation[]{new BlurTransformation(context)})
                .into(iv);
    }

    /**
     * BlurTransformation's second argument is the blur radius, so resource images are blurred with
     * radius 100 while loadBlurImage uses the library default.
     */
    public static void loadBlurResourceImage(Context context, ImageView iv, int resId) {
        Glide.with(context)
                .load(Integer.valueOf(resId))
                .bitmapTransform(new Transformation[]{new BlurTransformation(context, 100)})
                .into(iv);
    }
}
