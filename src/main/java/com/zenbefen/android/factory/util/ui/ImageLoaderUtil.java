/*
 * Builds every Glide request through one private helper, request. That helper sets the
 * placeholder, which also serves as the error image, and sets a fixed size only when both sides
 * are positive. The public overloads differ only in defaults and in the animation or transforms
 * chained after it. The map overload first turns its text pairs into sizes with parseSize,
 * possibly scaling the height by the original image's ratio, and can attach a listener.
 * RoundTransform paints the center-cropped bitmap through a shader onto a pooled bitmap of the
 * same size.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.ConvertUtils;

import java.util.HashMap;

/**
 * Loads network images into image views with Glide, with a placeholder while loading and on
 * failure, and the size of the view when given.
 */
public class ImageLoaderUtil {

    /**
     * Default placeholder for the overloads that take none, and for the map overload when its
     * holder is not an Integer.
     */
    public static final int loading_50 = R.drawable.coreutils_loading_50;
    public static final int loading_400 = R.drawable.coreutils_loading_400;
    public static final int default_avatar = R.drawable.coreutils_default_avatar;

    /** Keys of the parameter map of {@link #loadingImg(Context, ImageView, HashMap, LoadingImageListener)}. */
    public static final String IMAGE_URL = "image_url";
    /** Placeholder drawable id. */
    public static final String PLEASE_HOLDER = "please_holder";
    /** Size of the original image as "width,height". */
    public static final String ORIGINAL_WIDTH_HEIGHT = "original_width_height";
    /** Size to load as "width,height". */
    public static final String WIDTH_HEIGHT = "width_height";

    static {
        // the app's holders put their own tags on image views: Glide keeps its request under its own key
        ViewTarget.setTagId(R.id.glide_tag);
    }

    /**
     * Width and height of 0 skip override, so Glide sizes the image to the view.
     */
    public static void loadingImg(Context context, String url, ImageView imageView) {
        loadingImg(context, url, imageView, loading_50, 0, 0);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int width, int height) {
        loadingImg(context, url, imageView, loading_50, width, height);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int placeholder) {
        loadingImg(context, url, imageView, placeholder, 0, 0);
    }

    /**
     * A null view returns before any request is built, so context and url are not used.
     */
    public static void loadingImg(Context context, String url, ImageView imageView, int placeholder, int width, int height) {
        if (imageView == null) {
            return;
        }
        // crossFade fades the loaded image in over the placeholder.
        request(context, url, placeholder, width, height).crossFade().into(imageView);
    }

    /** As loadingImg, without the fade-in. */
    public static void loadingImgWithOutAnim(Context context, String url, ImageView imageView, int width, int height) {
        if (imageView == null) {
            return;
        }
        request(context, url, loading_50, width, height).dontAnimate().into(imageView);
    }

    /**
     * The image cropped to the size and drawn with rounded corners of the radius (px).
     */
    public static void loadingCircleImage(Context context, String url, ImageView imageView, int width, int height,
                                          int radius, int placeholder) {
        if (imageView == null) {
            return;
        }
        // Transforms run in the given order, so the corners are rounded on the cropped image, not
        // on the original.
        request(context, url, placeholder, width, height)
                .transform(new CenterCrop(context), new RoundTransform(context, radius))
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Loads with the parameters of the map ({@link #IMAGE_URL}, {@link #PLEASE_HOLDER},
     * {@link #WIDTH_HEIGHT}, {@link #ORIGINAL_WIDTH_HEIGHT}). When the height to load is 0 it
     * follows the original's aspect ratio. The listener, when given, hears of the result.
     */
    public static void loadingImg(Context context, ImageView imageView, HashMap<String, Object> params,
                                  final LoadingImageListener listener) {
        // A null map returns without loading and leaves whatever the view already showed.
        if (imageView == null || params == null) {
            return;
        }
        Object url = params.get(IMAGE_URL);
        Object placeholder = params.get(PLEASE_HOLDER);
        // Missing or malformed pairs come back as {0, 0}.
        int[] size = parseSize(params.get(WIDTH_HEIGHT));
        int[] original = parseSize(params.get(ORIGINAL_WIDTH_HEIGHT));
        // When only the width is given, the height follows the original's ratio with integer
        // division; e.g. width 300 and an original of 600,400 give 300 * 400 / 600 = 200.
        // Multiplying first keeps the ratio from being lost to rounding.
        if (size[0] > 0 && size[1] <= 0 && original[0] > 0 && original[1] > 0) {
            size[1] = size[0] * original[1] / original[0];
        }
        // A missing url becomes the empty string rather than null; any holder that is not an
        // Integer, null included, falls back to loading_50.
        DrawableRequestBuilder<String> builder = request(context, url == null ? "" : String.valueOf(url),
                placeholder instanceof Integer ? (Integer) placeholder : loading_50, size[0], size[1]);
        if (listener != null) {
            builder = builder.listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    // Returning false lets Glide carry on as usual after the listener is told: the
                    // error drawable shows here, the image in onResourceReady.
                    listener.onLoadFailed();
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                               boolean isFromMemoryCache, boolean isFirstResource) {
                    listener.onResourceReady(resource);
                    return false;
                }
            });
        }
        builder.crossFade().into(imageView);
    }

    private static DrawableRequestBuilder<String> request(Context context, String url, int placeholder, int width, int height) {
        DrawableRequestBuilder<String> builder = Glide.with(context).load(url);
        // A placeholder of 0 means neither a loading nor an error drawable is set.
        if (placeholder != 0) {
            builder = builder.placeholder(placeholder).error(placeholder);
        }
        // Both sides must be positive; otherwise override is skipped and Glide uses the view's
        // size.
        if (width > 0 && height > 0) {
            builder = builder.override(width, height);
        }
        return builder;
    }

    /**
     * Reads "width,height" text into two ints; anything but exactly two comma-separated parts
     * gives {0, 0}. Each part goes to ConvertUtils.toInt with 0 as its default, and trim lets
     * "300, 200" give {300, 200}.
     */
    private static int[] parseSize(Object value) {
        int[] size = new int[2];
        if (value == null) {
            return size;
        }
        String[] parts = String.valueOf(value).split(",");
        if (parts.length == 2) {
            size[0] = ConvertUtils.toInt(parts[0].trim(), 0);
            size[1] = ConvertUtils.toInt(parts[1].trim(), 0);
        }
        return size;
    }

    /**
     * Draws the bitmap with rounded corners.
     */
    private static class RoundTransform extends BitmapTransformation {
        /**
         * Corner radius in pixels; it is also part of the cache id.
         */
        private final int radius;

        RoundTransform(Context context, int radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            // Reuses a pooled bitmap of the same size when the pool has one, and allocates
            // otherwise; ARGB_8888 keeps an alpha channel so the cut-off corners can be
            // transparent.
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // A CLAMP shader over a canvas of the bitmap's own size maps it one to one, and the
            // round rect limits the paint to the rounded area.
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide keys transformed results by this id, so it must change with the radius; two
            // radii give two cache entries.
            return "ImageLoaderUtil.RoundTransform" + radius;
        }
    }
}
