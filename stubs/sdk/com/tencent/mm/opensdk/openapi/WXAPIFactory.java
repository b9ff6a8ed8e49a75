// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.openapi.WXAPIFactory (served by no
// registry). No WeChat app is reached: a SendAuth.Req sent by a registered app is answered as
// WeChat does when the user grants the sign-in, with a SendAuth.Resp (ERR_OK, the request's
// state, an authorization code for this app id). WeChat hands its answer back through the
// handler given to handleIntent; here that is the handler of the latest handleIntent call, on the
// main thread.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private boolean registered;
            private IWXAPIEventHandler handler;

            @Override
            public boolean registerApp(String id) {
                registered = id != null && id.length() > 0 && id.equals(appId);
                return registered;
            }

            @Override
            public boolean sendReq(final BaseReq req) {
                if (!registered || !(req instanceof SendAuth.Req) || handler == null) {
                    return false;
                }
                final IWXAPIEventHandler target = handler;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SendAuth.Resp resp = new SendAuth.Resp();
                        resp.errCode = BaseResp.ErrCode.ERR_OK;
                        resp.transaction = req.transaction;
                        resp.state = ((SendAuth.Req) req).state;
                        resp.code = "wx" + UUID.nameUUIDFromBytes(("weixin:" + appId).getBytes(StandardCharsets.UTF_8))
                                .toString().replace("-", "");
                        target.onResp(resp);
                    }
                });
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
                handler = eventHandler;
                return true;
            }
        };
    }
}
