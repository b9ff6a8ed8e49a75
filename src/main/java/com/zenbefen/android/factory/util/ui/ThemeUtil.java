package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.util.SizeUtils;

/**
 * Images and backgrounds of the app's look: drawables of the resources, and backgrounds in the
 * app's colors drawn in code.
 */
public class ThemeUtil {

    public static void setImageResource(ImageView imageView, int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    /**
     * Shows the theme's picture of that resource name (an animated one plays as its drawable does);
     * nothing when the theme has none.
     */
    public static void setThemeGifResource(Context context, ImageView imageView, String name) {
        Drawable drawable = getDrawable(name);
        if (imageView != null && drawable != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    public static void setImageResource(Context context, ImageView imageView, int resId) {
        if (imageView != null) {
            imageView.setImageDrawable(ContextCompat.getDrawable(context != null ? context : imageView.getContext(), resId));
        }
    }

    public static void setBackground(Context context, View view, int resId) {
        if (view != null) {
            view.setBackground(ContextCompat.getDrawable(context != null ? context : view.getContext(), resId));
        }
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(BaseApplication.getInstance(), resId);
    }

    /**
     * The drawable of that resource name; null when there is none.
     */
    public static Drawable getDrawable(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        Context context = BaseApplication.getInstance();
        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return resId == 0 ? null : ContextCompat.getDrawable(context, resId);
    }

    /**
     * A solid rounded background of the color, a little darker while pressed.
     */
    public static void setSolideBg(View view, int color, int radius) {
        if (view == null) {
            return;
        }
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, ShapeUtil.getDrawable(radius, darker(color)));
        drawable.addState(new int[]{}, ShapeUtil.getDrawable(radius, color));
        view.setBackground(drawable);
    }

    /** A solid rounded background of the color, the same when pressed. */
    public static void setSolideBgWithoutPush(View view, int color, int radius) {
        if (view != null) {
            view.setBackground(ShapeUtil.getDrawable(radius, color));
        }
    }

    /** A rounded 1dp outline of the color, with no fill. */
    public static void setStrokeBg(View view, int color, int radius) {
        if (view != null) {
            view.setBackground(ShapeUtil.getDrawable(radius, Color.TRANSPARENT, SizeUtils.dp2px(1), color));
        }
    }

    private static int darker(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.85f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
