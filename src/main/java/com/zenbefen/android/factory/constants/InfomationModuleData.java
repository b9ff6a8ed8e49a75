/*
 * Reads colours and the bottom menu height for the information container through ConfigureUtils,
 * with fallbacks in a fixed order. A module's own attrs come first and the app-wide config_map
 * comes second.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * Settings of the information (style 4) container.
 */
public class InfomationModuleData {

    public static int getNavBarBackground(Map<String, String> module_data) {
        // The module's navBarBackground wins; without it the app's colorScheme is used, and
        // without that, #40A1F8.
        return ConfigureUtils.getMultiColor(module_data, "attrs/navBarBackground",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#40A1F8"));
    }

    public static int getNavBarTitleColor(Map<String, String> module_data) {
        return ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", "#ffffff");
    }

    /** Height (dp) of the app's bottom menu. */
    public static int getMenuHeight() {
        // attrs/menuActualHeight wins; without it attrs/menuHeight is used, and without both, 0
        // dp.
        return ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight",
                ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
    }
}
