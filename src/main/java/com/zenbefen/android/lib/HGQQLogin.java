/*
 * Logs the user out of QQ through the Tencent SDK and does nothing when the context or appId is
 * missing.
 */
package com.zenbefen.android.lib;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.tauth.Tencent;

/**
 * QQ 登录 SDK 的封装
 */
public class HGQQLogin {

    /**
     * 退出 QQ 登录。没有 appId 时不做任何事。
     */
    public static void logout(Context context, String appId) {
        if (context == null || TextUtils.isEmpty(appId)) {
            return;
        }
        // The SDK instance is built from the application context, and a null instance is skipped.
        Tencent tencent = Tencent.createInstance(appId, context.getApplicationContext());
        if (tencent != null) {
            tencent.logout(context);
        }
    }
}
