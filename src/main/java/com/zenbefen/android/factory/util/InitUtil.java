/*
 * Reads the configuration only when the config map is null or empty, and records the screen size
 * only when a stored width or height is still zero, so a second call after a normal start changes
 * nothing.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.zenbefen.android.factory.variable.Variable;

/**
 * 延迟初始化：App 从桌面快捷方式等入口直接打开二级页面、启动页没有运行时补做的初始化
 */
public class InitUtil {

    public static void delayInit(Activity activity) {
        if (ConfigureUtils.config_map == null || ConfigureUtils.config_map.isEmpty()) {
            ConfigureUtils.readConfig();
        }
        if (Variable.WIDTH == 0 || Variable.HEIGHT == 0) {
            // Sizes come from the given activity's display metrics, in pixels.
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            Variable.WIDTH = metrics.widthPixels;
            Variable.HEIGHT = metrics.heightPixels;
        }
    }
}
