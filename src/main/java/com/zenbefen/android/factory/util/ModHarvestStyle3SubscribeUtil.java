/*
 * Subscribes to or unsubscribes from an item by id with a POST to the URL configured under
 * "har_to_subscribe", sending operation "sub" or "unsub". The go methods check the stored user
 * token first. When it is empty, they start the login flow and run the request only after login
 * succeeds; otherwise they send it at once. Results come back through ISubscribeLustener: next
 * when the response passes ModHarvestJsonUtil validation, and error on an empty body, a "failure"
 * validation or a network error, with a toast for the empty and network cases.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.Map;

public class ModHarvestStyle3SubscribeUtil {

    /**
     * The listener may be null; on each response path the code calls exactly one of the two
     * methods.
     */
    public interface ISubscribeLustener {
        void next();

        void error();
    }

    public static void goSetSubscribe(final Context mContext, final Map<String, String> api_data, final String id, final ISubscribeLustener lustener) {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            // Only onLoginSuccess continues to the request, and it uses the context that login
            // supplies.
            LoginUtil.getInstance(mContext).goLogin("harvest", new ILoginListener() {
                @Override
                public void onLoginSuccess(Context context) {
                    setSubscribe(context, api_data, id, lustener);
                }
            });
        } else {
            setSubscribe(mContext, api_data, id, lustener);
        }
    }

    public static void goRemoveSubscribe(final Context mContext, final Map<String, String> api_data, final String id, final ISubscribeLustener lustener) {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(mContext).goLogin("harvest", new ILoginListener() {
                @Override
                public void onLoginSuccess(Context context) {
                    removeSubscribe(context, api_data, id, lustener);
                }
            });
        } else {
            removeSubscribe(mContext, api_data, id, lustener);
        }
    }

    public static void setSubscribe(final Context mContext, final Map<String, String> api_data, String id, final ISubscribeLustener lustener) {
        // The id becomes the last path segment. For example, "a/b/" gives "a/b/42" and "a/b" also
        // gives "a/b/42". An empty setting becomes "/42" before ConfigureUtils.getUrl.
        String url = ConfigureUtils.getMultiValue(api_data, "har_to_subscribe", "");
        if (!TextUtils.isEmpty(url) && url.endsWith("/")) {
            url = url + id;
        } else {
            url = url + "/" + id;
        }
        String subUrl = ConfigureUtils.getUrl(url);
        HashMap<String, Object> params = new HashMap<>();
        params.put("operation", "sub");
        DataRequestUtil.getInstance(mContext).post(subUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // An empty body counts as failure and shows a generic operation-failed toast.
                if (Util.isEmpty(result)) {
                    if (lustener != null) {
                        lustener.error();
                    }
                    CustomToast.showToast(mContext, "操作失败", 0);
                    return;
                }

                // A "failure" validation result ends with error and no toast from this method.
                if ("failure".equals(ModHarvestJsonUtil.isValidateData(mContext, result))) {
                    if (lustener != null) {
                        lustener.error();
                    }
                    return;
                }

                if (lustener != null) {
                    lustener.next();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                if (lustener != null) {
                    lustener.error();
                }
                // After the listener is told, the toast shows either the no-connection string or
                // the connection-error string, depending on current connectivity.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, Util.getString(mContext, R.string.no_connection), 0);
                } else {
                    CustomToast.showToast(mContext, Util.getString(mContext, R.string.error_connection), 0);
                }
            }
        }, params);

    }

    /**
     * Uses the same URL building and response handling as setSubscribe. It differs only in the
     * "unsub" operation and in showing the empty-response toast before calling error.
     */
    public static void removeSubscribe(final Context mContext, final Map<String, String> api_data, String id, final ISubscribeLustener lustener) {
        String url = ConfigureUtils.getMultiValue(api_data, "har_to_subscribe", "");
        if (!TextUtils.isEmpty(url) && url.endsWith("/")) {
            url = url + id;
        } else {
            url = url + "/" + id;
        }
        String subUrl = ConfigureUtils.getUrl(url);
        HashMap<String, Object> params = new HashMap<>();
        params.put("operation", "unsub");
        DataRequestUtil.getInstance(mContext).post(subUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (Util.isEmpty(result)) {
                    CustomToast.showToast(mContext, "操作失败", 0);
                    if (lustener != null) {
                        lustener.error();
                    }
                    return;
                }

                if ("failure".equals(ModHarvestJsonUtil.isValidateData(mContext, result))) {
                    if (lustener != null) {
                        lustener.error();
                    }
                    return;
                }

                if (lustener != null) {
                    lustener.next();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                if (lustener != null) {
                    lustener.error();
                }
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, Util.getString(mContext, R.string.no_connection), 0);
                } else {
                    CustomToast.showToast(mContext, Util.getString(mContext, R.string.error_connection), 0);
                }
            }
        }, params);
    }
}
