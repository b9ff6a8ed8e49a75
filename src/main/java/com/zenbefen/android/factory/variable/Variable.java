package com.zenbefen.android.factory.variable;

/**
 * App-wide values set at start-up (screen, theme) and while the app runs (signed-in user,
 * location). The user fields are what MemberManager and LoginUtil read to decide "signed in".
 */
public class Variable {

    /** Screen width and height in pixels and the display density, set by BaseApplication. */
    public static int WIDTH = 0;
    public static int HEIGHT = 0;
    public static float DESITY = 1;

    /** Main color of the app (config attrs/colorScheme). */
    public static int MAIN_COLOR = 0xff40a1f8;

    public static boolean IS_DEBUG = false;

    /** Signed-in user; empty when nobody is signed in. */
    public static String SETTING_USER_ID = "";
    public static String SETTING_USER_TOKEN = "";
    public static String SETTING_USER_AVATAR = "";
    public static String SETTING_USER_TYPE = "";
    public static String user_name = "";
    public static String pwd = "";

    /** Points or gold of the signed-in user. */
    public static String GOLD_OR_JIFEN = "";

    /** Last known location as decimal text. */
    public static String LAT = "";
    public static String LNG = "";

    public static String SHARE_URL_DEFAULT = "";
    public static String SHARE_Default_Link = "";

    /** Link handed in by WeChat when it opened the app; opened once by the main screen. */
    public static String OPEN_APP_OUTLINK_FROM_WEIXIN = "";

    /** When set, a back press on the main screen is posted to this sign instead of exiting. */
    public static String InterceptSystemBackSign = "";
    public static boolean InterceptSystemBackAction = false;

    public static boolean IS_OPEN_ADHUB = false;

    /** Content id of the newest item seen in the 24-hour list. */
    public static String HOURLY_LAST_CONTENT_ID = "";

    /** Pull-to-refresh header style: "0", "1", "2" or "3". */
    public static String HGRefreshStyle = "0";
    /** Whether the pull-down refresh header shows an ad, and the ad picture's address. */
    public static boolean HAS_REFRESH_AD = false;
    public static String PULL_DOWN_AD = "";

    /** Page size of list requests. */
    public static int DEFAULT_COUNT = 20;

    public static String subscribe_button_title = "订阅";
    public static String subscribed_button_title = "已订阅";
}
