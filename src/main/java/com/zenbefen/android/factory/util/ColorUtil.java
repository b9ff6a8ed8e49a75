package com.zenbefen.android.factory.util;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Colors written as text ("#RRGGBB", "#AARRGGBB", or without "#").
 */
public class ColorUtil {

    /** The color; transparent when the text is no color. */
    public static int getColor(String color) {
        return getColor(color, Color.TRANSPARENT);
    }

    public static int getColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        String c = color.trim();
        if (!c.startsWith("#")) {
            c = "#" + c;
        }
        try {
            return Color.parseColor(c);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }
}
