// Stand-in for the Weibo SDK's com.sina.weibo.sdk.openapi.WBAPIFactory (served by no registry).
// No Weibo app is reached: authorize answers as the SDK does when the user grants the sign-in (on
// the main thread, the user's uid for the registered app key and a new access token); without
// registerApp it reports an error.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class WBAPIFactory {

    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            private AuthInfo authInfo;

            @Override
            public void registerApp(Context context, AuthInfo authInfo) {
                this.authInfo = authInfo;
            }

            @Override
            public void authorize(Activity activity, final WbAuthListener listener) {
                final AuthInfo info = authInfo;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (info == null || info.getAppKey() == null || info.getAppKey().length() == 0) {
                            listener.onError(new UiError(-1, "app not registered", ""));
                            return;
                        }
                        long uid = UUID.nameUUIDFromBytes(("weibo:" + info.getAppKey()).getBytes(StandardCharsets.UTF_8))
                                .getMostSignificantBits() & 0xffffffffL;
                        listener.onComplete(new Oauth2AccessToken(String.valueOf(uid),
                                UUID.randomUUID().toString().replace("-", "")));
                    }
                });
            }
        };
    }
}
