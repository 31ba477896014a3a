package com.music.youngtunes.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.l;
import com.bumptech.glide.load.f;
import com.bumptech.glide.load.resource.bitmap.e;
import com.bumptech.glide.request.a.c;
import com.bumptech.glide.request.b.j;
import com.music.youngtunes.R;

import jp.wasabeef.glide.transformations.a_2;

public class ImageLoader {
    public static void loadImage(Context context, ImageView iv, String url) {
        l.c(context).a(url).a(iv);
    }

    /**
     * The bitmap is set directly on iv inside the callback, with no transformation applied.
     */
    public static void loadBitmap(final Context context, final ImageView iv, String url) {
        l.c(context).a(url).j().b(new j<Bitmap>() {
            @Override
            public void a(Bitmap resource, c<? super Bitmap> transition) {
                iv.setImageBitmap(resource);
            }
        });
    }

    public static void loadCircleImage(Context context, ImageView iv, String url, int defImgRes) {
        // defImgRes is passed to both d and j, and CircleCropTransformation is applied to the
        // image.
        l.c(context).a(url).d(defImgRes).j(defImgRes).a(new e[]{new CircleCropTransformation(context)}).a(iv);
    }

    public static void loadPlaceholderImage(Context context, ImageView iv, String url, int defImgRes) {
        l.c(context).a(url).d(defImgRes).j(defImgRes).a(iv);
    }

    public static void loadPlaylistImage(Context context, ImageView iv, String url) {
        l.c(context).a(url).d(R.drawable.playlist_self).a(iv);
    }

    public static void loadResourceImage(Context context, ImageView iv, int resId) {
        l.c(context).a(Integer.valueOf(resId)).a(iv);
    }

    /**
     * Builds a_2 with no second argument, unlike loadBlurResourceImage, which passes 100.
     */
    public static void loadBlurImage(Context context, ImageView iv, String url) {
        l.c(context)
                .a(url)
                .a(new f[]{new a_2(context)})
                .a(iv);
    }

    public static void loadBlurResourceImage(Context context, ImageView iv, int resId) {
        l.c(context)
                .a(Integer.valueOf(resId))
                .a(new f[]{new a_2(context, 100)})
                .a(iv);
    }
}
