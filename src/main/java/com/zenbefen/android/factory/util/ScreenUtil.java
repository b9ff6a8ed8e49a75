package com.zenbefen.android.factory.util;

import android.content.Context;

/**
 * Screen sizes.
 */
public class ScreenUtil {

    /** dp to px with the context's density. */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
