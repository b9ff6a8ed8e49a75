package com.zenbefen.android.factory.variable;

/**
 * App ids of third-party platforms, read from the config at start-up.
 */
public class ThirdPlatVariable {

    public static String TENCENT_ZONE_APP_ID = "";
    public static String WEIBO_APP_KEY = "";
    public static String WEIBO_REDIRECT_URL = "";
    public static String WEIXIN_APP_ID = "";
}
