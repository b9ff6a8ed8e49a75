/*
 * Reads strings and colours either from a given context or from the application instance.
 */
package com.zenbefen.android.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.zenbefen.android.factory.base.BaseApplication;

/**
 * The app's resources.
 */
public class ResourceUtils {

    /**
     * The overloads without a context depend on BaseApplication.getInstance() already being set.
     */
    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(BaseApplication.getInstance(), resId);
    }
}
