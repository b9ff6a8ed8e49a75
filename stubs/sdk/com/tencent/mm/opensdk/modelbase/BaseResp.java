// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.modelbase.BaseResp (served by no registry).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
    }

    public int errCode;
    public String transaction;
}
