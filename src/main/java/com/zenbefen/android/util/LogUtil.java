package com.zenbefen.android.util;

import android.util.Log;

/**
 * The app's log, under the tag "LogUtil" unless given one.
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** A message under the given tag, at debug level. */
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
