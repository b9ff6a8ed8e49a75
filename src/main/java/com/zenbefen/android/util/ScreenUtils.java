package com.zenbefen.android.util;

import android.content.res.Resources;

/**
 * The screen.
 */
public class ScreenUtils {

    /** Screen height in px. */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
