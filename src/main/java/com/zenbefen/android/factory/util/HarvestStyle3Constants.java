/*
 * String keys for the harvest style-3 screens; callers compare values, so the value of
 * ModHarvestStyle3MyGov, which differs from its field name, is what counts.
 */
package com.zenbefen.android.factory.util;

/**
 * Callers match on the string values.
 */
public class HarvestStyle3Constants {
    public static final String ModHarvestStyle3List = "ModHarvestStyle3List";
    public static final String ModHarvestStyle3Card = "ModHarvestStyle3Card";
    public static final String ModHarvestStyle3MyGov = "ModHarvestStyle3MyHarvestNum";
    public static final String ModHarvestStyle3MoreSubscribe = "ModHarvestStyle3MoreSubscribe";
    /**
     * Not final, unlike the others, so it can be reassigned at runtime.
     */
    public static String modGovDetailBean = "modGovDetailBean";
}
