package com.zenbefen.android.factory.member;

import android.text.TextUtils;

import com.zenbefen.android.factory.variable.Variable;

/**
 * The signed-in user as held in {@link Variable}.
 */
public class MemberManager {

    /** A user is signed in when a user token is held. */
    public static boolean isUserLogin() {
        return !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN);
    }

    public static void clearUserToken() {
        Variable.SETTING_USER_TOKEN = "";
    }

    public static void clearUserInfo() {
        Variable.SETTING_USER_ID = "";
        Variable.SETTING_USER_AVATAR = "";
        Variable.SETTING_USER_TYPE = "";
        Variable.GOLD_OR_JIFEN = "";
    }
}
