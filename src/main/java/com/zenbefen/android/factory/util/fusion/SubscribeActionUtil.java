/*
 * Subscribes to or unsubscribes from a site as one toggle: the request always flips the state
 * given in the bundle. goSubscribe first sends a user who is not logged in through login.
 * doSubscribe then builds the address and posts. On success it records the new state in
 * subscribeMap, tells the callback and may post refresh events. On an error response or a failed
 * request, the callback gets the old state.
 */
package com.zenbefen.android.factory.util.fusion;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ModHarvestJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;

/**
 * 融合号订阅 / 取消订阅。
 * bundle: sign, className（登录页返回用）, id（融合号 site_id）, name, isSubsbried（操作前状态）,
 * subscribeNeedSendEvent（成功后发 refresh_subscribe_sign / action_refresh_subscribe_list 事件，带原 bundle 和新状态）。
 * 请求: POST getUrl(api_map, "har_to_subscribe") 的路径后加 "/" + id，参数 operation=sub|unsub。
 */
public class SubscribeActionUtil {

    /**
     * 本次运行中已知的订阅状态：site_id → 是否已订阅。退出登录时清空。
     */
    public static HashMap<String, Boolean> subscribeMap = new HashMap<>();

    public static void clear() {
        subscribeMap.clear();
    }

    /**
     * A null bundle does nothing, not even a callback. When logged out, the subscribe runs only
     * from onLoginSuccess, with the original context and bundle.
     */
    public static void goSubscribe(final Context context, final Bundle bundle, final ISubscribeCallback callback) {
        if (bundle == null) {
            return;
        }
        String sign = bundle.getString("sign");
        String className = bundle.getString("className");
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(context).goLogin(sign, className, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context loginContext) {
                    doSubscribe(context, bundle, callback);
                }
            });
        } else {
            doSubscribe(context, bundle, callback);
        }
    }

    private static void doSubscribe(final Context context, final Bundle bundle, final ISubscribeCallback callback) {
        final String id = bundle.getString("id");
        // A missing key reads as false, so the request subscribes.
        final boolean isSubscribed = bundle.getBoolean("isSubsbried");
        if (callback != null) {
            // The callback is told the target state before the request is sent.
            callback.startSubscribe(!isSubscribed);
        }
        String base = ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "har_to_subscribe", "");
        // For base "a/b" and id "12" the path is "a/b/12"; a base that already ends in "/" gets no
        // second slash.
        String path = base.endsWith("/") ? base + id : base + "/" + id;
        String url = ConfigureUtils.getUrl(path);
        HashMap<String, Object> params = new HashMap<>();
        params.put("operation", isSubscribed ? "unsub" : "sub");
        DataRequestUtil.getInstance(context).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Same answer as the harvest subscribe API: error_code "0" is success, anything else
                // has already been shown as a toast by isValidateData.
                if (ModHarvestJsonUtil.HARVEST_FAILURE.equals(ModHarvestJsonUtil.isValidateData(context, response))) {
                    // A failure leaves subscribeMap and the events untouched.
                    onError(isSubscribed, id, callback);
                    return;
                }
                boolean newState = !isSubscribed;
                // The map is updated before the callback, so a callback that reads subscribeMap
                // sees the new state.
                subscribeMap.put(id, newState);
                if (callback != null) {
                    callback.subscribeSuccess(newState, id);
                }
                if (bundle.getBoolean("subscribeNeedSendEvent")) {
                    // This is a copy, so the caller's bundle still holds the old state while the
                    // event carries the new one.
                    Bundle event = new Bundle(bundle);
                    event.putBoolean("isSubsbried", newState);
                    EventUtil.getInstance().post("refresh_subscribe_sign", "action_refresh_subscribe_list", event);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The toast tells a missing connection apart from any other request error.
                if (!Util.isConnected()) {
                    CustomToast.showToast(context, Util.getString(context, R.string.no_connection), 0);
                } else {
                    CustomToast.showToast(context, Util.getString(context, R.string.error_connection), 0);
                }
                onError(isSubscribed, id, callback);
            }
        }, params);
    }

    /**
     * Reports the state from before the request, since nothing changed.
     */
    private static void onError(boolean isSubscribed, String id, ISubscribeCallback callback) {
        if (callback != null) {
            callback.subscribeError(isSubscribed, id);
        }
    }
}
