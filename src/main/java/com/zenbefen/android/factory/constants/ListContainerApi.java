/*
 * Turns the list container's API keys into request addresses by looking each key up in the
 * module's api_data through ConfigureUtils.getUrl.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * API addresses of the list container (style 2) module.
 */
public class ListContainerApi {

    /**
     * Keys looked up in api_data; each getter below passes one of them unchanged to getUrl.
     */
    public static final String COLUMN_API = "column_url";
    public static final String SUBSCRIBE_SORT_LIST_API = "subscribe_sort_list";
    public static final String ADC_API = "adc";

    public static String getListContainerColumnApi(Map<String, String> api_data) {
        return ConfigureUtils.getUrl(api_data, COLUMN_API);
    }

    public static String getListContainerSubscribeSortListApi(Map<String, String> api_data) {
        return ConfigureUtils.getUrl(api_data, SUBSCRIBE_SORT_LIST_API);
    }

    public static String getListContainerAdcApi(Map<String, String> api_data) {
        return ConfigureUtils.getUrl(api_data, ADC_API);
    }
}
