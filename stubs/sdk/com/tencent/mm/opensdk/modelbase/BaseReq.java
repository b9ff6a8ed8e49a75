// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.modelbase.BaseReq (served by no registry).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
