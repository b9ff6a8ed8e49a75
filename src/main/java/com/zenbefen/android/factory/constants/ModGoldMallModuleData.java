package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * Settings of the gold mall module.
 */
public class ModGoldMallModuleData {

    /** Name of the mall's currency shown after prices. */
    public static String getGoldMallCurrencyUnit(Map<String, String> module_data) {
        return ConfigureUtils.getMultiValue(module_data, "attrs/goldMallCurrencyUnit", "金币");
    }
}
