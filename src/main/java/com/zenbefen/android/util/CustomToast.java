/*
 * Draws a toast view by hand for each call: white 14sp centred text on a rounded, mostly opaque
 * background, shown briefly at screen centre. The message and resource overloads all lead to the
 * three-argument String form. That form returns early on a null context or an empty message.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The app's toast: a short message on a rounded background. The type picks the background:
 * 100 a failure (red), 101 and 102 a success (green), anything else plain (dark grey).
 */
public class CustomToast {

    public static final int FAILURE = 100;
    public static final int SUCCESS = 101;
    public static final int SUCCESS_SAVED = 102;

    public static void showToast(Context context, String message) {
        // Type 0 matches neither constant and gets the grey background.
        showToast(context, message, 0);
    }

    public static void showToast(Context context, int resId, int type) {
        // Checked before getString, which needs the context to look up the resource.
        if (context == null) {
            return;
        }
        showToast(context, context.getString(resId), type);
    }

    public static void showToast(Context context, String message, int type) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // The application context keeps the toast and its view from holding an activity.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        TextView view = new TextView(app);
        view.setText(message);
        view.setTextColor(Color.WHITE);
        view.setTextSize(14);
        view.setGravity(Gravity.CENTER);
        int padding = SizeUtils.dp2px(12);
        // Vertical padding is half the horizontal, so 36 px at the sides gives 18 px at top and
        // bottom.
        view.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(SizeUtils.dp2px(6));
        if (type == FAILURE) {
            // Each colour is ARGB with alpha 0xE6, which is 230 of 255, about 90 % opaque.
            background.setColor(0xE6D9403B);
        } else if (type == SUCCESS || type == SUCCESS_SAVED) {
            background.setColor(0xE62FA84F);
        } else {
            background.setColor(0xE6333333);
        }
        view.setBackground(background);
        Toast toast = new Toast(app);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
