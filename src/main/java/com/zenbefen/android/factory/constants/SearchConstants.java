package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * Settings of the search modules.
 */
public class SearchConstants {

    /** Link that opens a video found by the search. */
    public static String getvodDetailLink(Map<String, String> module_data, String defaultValue) {
        return ConfigureUtils.getMultiValue(module_data, "attrs/vodDetailLink", defaultValue);
    }
}
