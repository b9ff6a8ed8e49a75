package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import java.util.Map;

/**
 * First-use guide: a full-screen picture over a module, shown once per module sign and guide.
 */
public class GuideDialog {

    private static final String PREFS = "guide";

    /**
     * Shows the guide picture named guideName (a drawable of the app) unless it was shown for this
     * sign before. A tap closes the guide.
     */
    public static void checkNeedGuide(String sign, Map<String, String> module_data, Context context, String guideName) {
        if (context == null) {
            return;
        }
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final String key = sign + "_" + guideName;
        if (prefs.getBoolean(key, false)) {
            return;
        }
        int resId = context.getResources().getIdentifier(guideName, "drawable", context.getPackageName());
        if (resId == 0) {
            return;
        }
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(resId);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
        prefs.edit().putBoolean(key, true).apply();
    }
}
