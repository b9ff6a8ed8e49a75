// Stand-in for the QQ sign-in SDK's com.tencent.tauth.Tencent (served by no registry), with the
// members the app calls: one instance per app id (none without an app id). No QQ app is reached:
// login answers as the SDK does when the user grants the sign-in (on the main thread, a JSON
// object with ret 0, the user's openid for this app and a new access_token) and opens a session;
// logout ends it.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Tencent {
    private static final Map<String, Tencent> instances = new HashMap<>();

    private final String appId;
    private String accessToken;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        if (appId == null || appId.length() == 0 || context == null) {
            return null;
        }
        Tencent tencent = instances.get(appId);
        if (tencent == null) {
            tencent = new Tencent(appId);
            instances.put(appId, tencent);
        }
        return tencent;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        final JSONObject response = new JSONObject();
        try {
            accessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            response.put("ret", 0);
            response.put("openid", UUID.nameUUIDFromBytes(("qq:" + appId).getBytes(StandardCharsets.UTF_8))
                    .toString().replace("-", "").toUpperCase());
            response.put("access_token", accessToken);
            response.put("expires_in", 7776000);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
        return 0;
    }

    public void logout(Context context) {
        accessToken = null;
    }
}
