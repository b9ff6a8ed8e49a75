package com.zenbefen.android.util;

import android.content.res.Resources;

/**
 * Size units.
 */
public class SizeUtils {

    /** dp to px, rounded. */
    public static int dp2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
