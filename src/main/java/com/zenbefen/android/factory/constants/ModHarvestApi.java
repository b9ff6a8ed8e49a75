package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * API addresses of the harvest (government / subscription account) modules.
 */
public class ModHarvestApi {

    public static final String SUBSCRIBE = "har_subscribe";
    public static final String MY_SUBSCRIBE_COLUMN = "har_my_subscribe_column";
    public static final String CONTENT_LIST = "har_content_list";
    public static final String HAR_MY_SUBSCRIBE = "har_my_subscribe";
    public static final String NEWS_MAP = "har_news_map";
    public static final String NEWS_LIST = "har_news_list";
    public static final String SECOND_SUBSCRIBE = "har_second_subscribe";
    public static final String CONTENTS = "har_contents";

    /** Accounts that can be subscribed. */
    public static String getSubscribe(Map<String, String> api_data) {
        return ConfigureUtils.getUrl(api_data, SUBSCRIBE);
    }

    /** The column that collects the signed-in user's subscriptions. */
    public static String getMySubscribeColumn(Map<String, String> api_data) {
        return ConfigureUtils.getUrl(api_data, MY_SUBSCRIBE_COLUMN);
    }

    /** Contents of a column. */
    public static String getContentList(Map<String, String> api_data) {
        return ConfigureUtils.getUrl(api_data, CONTENT_LIST);
    }

    /** Accounts the signed-in user subscribed to. */
    public static String getHarMySubscribe(Map<String, String> api_data) {
        return ConfigureUtils.getUrl(api_data, HAR_MY_SUBSCRIBE);
    }

    /** Accounts with their map positions. */
    public static String getNewsMap(Map<String, String> api_data) {
        return ConfigureUtils.getUrl(api_data, NEWS_MAP);
    }

    /** News of an account's column. */
    public static String getNewsList(Map<String, String> api_data) {
        return ConfigureUtils.getUrl(api_data, NEWS_LIST);
    }

    /** Sub-columns of an account. */
    public static String getSecondSubscribe(Map<String, String> api_data) {
        return ConfigureUtils.getUrl(api_data, SECOND_SUBSCRIBE);
    }

    /** Contents of an account's column, with the given query parameters. */
    public static String getContents(Map<String, String> api_data, Map<String, String> params) {
        return ConfigureUtils.getUrl(api_data, CONTENTS, params);
    }
}
