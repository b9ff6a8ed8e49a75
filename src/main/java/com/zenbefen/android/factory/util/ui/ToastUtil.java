/*
 * Shows the message through CustomToast.showToast, passing 0 as its third argument.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;

import com.zenbefen.android.util.CustomToast;

/**
 * A plain toast.
 */
public class ToastUtil {

    public static void showToast(Context context, String message) {
        CustomToast.showToast(context, message, 0);
    }
}
