package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.base.BaseApplication;

/**
 * The application context.
 */
public class ContextUtils {

    public static Context getApplicationContext() {
        return BaseApplication.getInstance().getApplicationContext();
    }
}
