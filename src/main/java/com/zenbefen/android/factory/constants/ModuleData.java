/*
 * Reads a module's colours from its attrs through ConfigureUtils.getMultiColor. Each colour has
 * its own default, and button and selected colours fall back to the app-wide colorScheme.
 * One-argument overloads pass a fixed default to the two-argument ones.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * Colors of a module read from its attrs, falling back to the app's color scheme.
 */
public class ModuleData {

    /**
     * App-wide main colour from config_map, #40A1F8 when none is set; it is read again on each
     * call.
     */
    private static String getColorScheme() {
        return ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#40A1F8");
    }

    public static int getListBgColor(Map<String, String> module_data) {
        // The white default applies only when the module sets no listBackground.
        return getListBgColor(module_data, "#ffffff");
    }

    public static int getListBgColor(Map<String, String> module_data, String defaultColor) {
        return ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", defaultColor);
    }

    public static int getButtonBgColor(Map<String, String> module_data) {
        // Without a button colour in the module, the button takes the app's colour scheme.
        return getButtonBgColor(module_data, getColorScheme());
    }

    public static int getButtonBgColor(Map<String, String> module_data, String defaultColor) {
        return ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", defaultColor);
    }

    public static int getNavBarTitleColor(Map<String, String> module_data) {
        return ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", "#ffffff");
    }

    public static int getFirstTitleTextColor(Map<String, String> module_data) {
        return ConfigureUtils.getMultiColor(module_data, "attrs/firstTitleTextColor", "#333333");
    }

    public static int getFirstSelectedColor(Map<String, String> module_data) {
        // The colour of a selected first-level item also falls back to the app's colour scheme.
        return ConfigureUtils.getMultiColor(module_data, "attrs/firstSelectedColor", getColorScheme());
    }
}
