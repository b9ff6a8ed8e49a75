/*
 * Hands a decoded Bitmap of the url to the listener, or reports failure without the cause.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenbefen.android.inter.LoadingImageListener;

/**
 * Loads a network image as a Bitmap for the caller to use (for example to blur it).
 */
public class HGLImageLoader {

    public static void loadingImg(Context context, String url, final LoadingImageListener listener) {
        // Glide.with(context) ties the request to that context's lifecycle, and asBitmap decodes
        // to a Bitmap rather than a Drawable.
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (listener != null) {
                    // The Bitmap arrives as the generic T, so the caller chooses the type it
                    // receives.
                    listener.onResourceReady(resource);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (listener != null) {
                    // Glide's exception and error drawable are not passed on.
                    listener.onLoadFailed();
                }
            }
        });
    }
}
