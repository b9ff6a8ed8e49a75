package com.zenbefen.android.factory.constants;

/**
 * Keys and event names shared by the modules.
 */
public class Constants {

    /** Bundle key: height of the bottom menu (dp) that a module page leaves free. */
    public static final String MENU_HEIGHT = "MENU_HEIGHT";

    /** Event action: a module asks its action bar to change color. */
    public static final String CHANGE_ACTIONBAR_COLOR = "CHANGE_ACTIONBAR_COLOR";

    /** Event action: lists reload their data. */
    public static final String RefreshData = "RefreshData";

    /** Event actions: page lifecycle and visibility forwarded to Flutter pages. */
    public static final String ACTION_ON_RESUME = "action_on_resume";
    public static final String ACTION_ON_PAUSE = "action_on_pause";
    public static final String ACTION_ON_STOP = "action_on_stop";
    public static final String ACTION_USER_VISIBLE_HINT_TRUE = "action_user_visible_hint_true";
    public static final String ACTION_USER_VISIBLE_HINT_FALSE = "action_user_visible_hint_false";

    /** Event sign and action: Flutter asks native pages to update their UI. */
    public static final String SIGN_UPDATE_NATIVE_UI = "sign_update_native_ui";
    public static final String ACTION_UPDATE_NATIVE_UI = "action_update_native_ui";

    /** Event action: an event passed on to Flutter pages. */
    public static final String ACTION_EVENT_BUS_TO_FLUTTER = "action_event_bus_to_flutter";

    /** SharedPreferences key: the user's cookies are to be cleared. */
    public static final String SP_USER_COOKIE_CLEAR = "sp_user_cookie_clear";
}
