// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.modelmsg.SendAuth (served by no
// registry): the sign-in request (scope, state) and its answer (code, state).
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
