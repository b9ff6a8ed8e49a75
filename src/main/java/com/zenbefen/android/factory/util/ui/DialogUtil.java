/*
 * Holds two main-screen dialogs that keep their choices in the given SharedPreferenceService under
 * the keys below. The location dialog runs inside the asynchronous callback of
 * LocationUtil.getLocation. It compares the new position with the kept one and asks only when they
 * are at least 10 km apart. The answer then goes into Variable.LAT and LNG. The back dialog first
 * reads a "no tip" flag, and once its neutral button has set that flag, later calls with the same
 * store leave the app without showing anything.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * Dialogs of the main screen.
 */
public class DialogUtil {

    /**
     * Preference key of the kept latitude, stored as the text of String.valueOf(double) and read
     * back with Double.parseDouble; the longitude key below works the same way.
     */
    static final String KEY_LOCATION_LAT = "location_lat";
    static final String KEY_LOCATION_LNG = "location_lng";
    /**
     * Boolean preference key; true makes showBackLongClickDialog finish at once without asking.
     */
    static final String KEY_BACK_LONG_CLICK_NO_TIP = "back_long_click_no_tip";
    /** Distance (m) from the kept position that counts as a change of place. */
    private static final float LOCATION_CHANGE_DISTANCE = 10000f;

    /**
     * Locates the device. The first position is kept at once. When the device is far from the
     * kept position, asks whether to switch to the current one: yes keeps it, no goes on with
     * the kept one (Variable.LAT / LNG).
     */
    public static void showLocationChangeDialog2(final Activity activity, final SharedPreferenceService preferences) {
        // Without an activity or a store there is nothing to show a dialog on or to compare with,
        // so no location is requested.
        if (activity == null || preferences == null) {
            return;
        }
        LocationUtil.getLocation(activity, new CurrentLocationListener() {
            @Override
            public void onReceiveLocationSuccess(BDLocation location) {
                // Coordinates are kept as text because the store and Variable both hold them that
                // way; these finals are what the positive button later saves.
                final String lat = String.valueOf(location.getLatitude());
                final String lng = String.valueOf(location.getLongitude());
                final String savedLat = preferences.get(KEY_LOCATION_LAT, "");
                final String savedLng = preferences.get(KEY_LOCATION_LNG, "");
                // Either half missing counts as no kept position: the position is saved silently
                // and no dialog is shown, so the first located run never asks.
                if (TextUtils.isEmpty(savedLat) || TextUtils.isEmpty(savedLng)) {
                    preferences.put(KEY_LOCATION_LAT, lat);
                    preferences.put(KEY_LOCATION_LNG, lng);
                    return;
                }
                // Location.distanceBetween writes meters into the first slot; e.g. a kept
                // 30.0,120.0 and a position of 30.1,120.0 are about 11 km apart, over the 10000 m
                // limit, so the dialog shows.
                float[] distance = new float[1];
                Location.distanceBetween(Double.parseDouble(savedLat), Double.parseDouble(savedLng),
                        location.getLatitude(), location.getLongitude(), distance);
                // The callback can arrive after the activity started finishing, and no dialog is
                // built on it then; a move under 10 km returns here too and leaves Variable as it
                // was.
                if (distance[0] < LOCATION_CHANGE_DISTANCE || activity.isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setTitle("位置变化")
                        .setMessage("检测到您的位置发生了变化，是否切换到当前位置？")
                        .setPositiveButton("切换", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Switching replaces the kept position, so the next comparison
                                // starts from here.
                                preferences.put(KEY_LOCATION_LAT, lat);
                                preferences.put(KEY_LOCATION_LNG, lng);
                                Variable.LAT = lat;
                                Variable.LNG = lng;
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling keeps the stored position in preferences and makes it
                                // the app-wide one for this run.
                                Variable.LAT = savedLat;
                                Variable.LNG = savedLng;
                            }
                        })
                        .show();
            }

            // When locating fails, neither the store nor Variable changes and no dialog appears.
            @Override
            public void onReceiveLocationFail() {
            }
        });
    }

    /**
     * A long press on back: asks whether to leave the app, with "不再提示" to leave at once next
     * time. The context must be an activity; leaving finishes its task.
     */
    public static void showBackLongClickDialog(Context context, boolean cancelable, final SharedPreferenceService preferences) {
        // Both the dialog and finishAffinity need an activity; any other context returns with
        // nothing done.
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        // With the flag set, the app leaves without asking; a null store counts as flag unset.
        if (preferences != null && preferences.get(KEY_BACK_LONG_CLICK_NO_TIP, false)) {
            activity.finishAffinity();
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("确定退出应用吗？")
                .setCancelable(cancelable)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finishAffinity closes this activity and the ones below it in the task
                        // that share its affinity.
                        activity.finishAffinity();
                    }
                })
                .setNeutralButton("不再提示", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is saved only when a store was given; the app leaves either
                        // way.
                        if (preferences != null) {
                            preferences.put(KEY_BACK_LONG_CLICK_NO_TIP, true);
                        }
                        activity.finishAffinity();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
