/*
 * Sends one member credit action to the "member_credit" address of api_map as a POST with
 * operation, content_id and any extra fields. The call is fire and forget: the success and the
 * error response are only logged, and nothing is handed back to the caller. CreditTimerManager
 * uses it with a duration field.
 */
package com.zenbefen.android.factory.util.credit;

import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.Map;

/**
 * 会员积分：把一次积分操作（点赞、观看等）提交到内容服务器的 "member_credit" 接口。未登录时不提交。
 */
public class CCMemberCreditUtil {

    /**
     * Without a user token nothing is sent and nothing is logged. Extra params are merged after
     * operation and content_id, so an extra key with the same name replaces them.
     */
    public static void creditOprationWithParam(String operation, String content_id, Map<String, String> extraParams) {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return;
        }
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "member_credit");
        HashMap<String, Object> params = new HashMap<>();
        params.put("operation", operation);
        params.put("content_id", content_id);
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        DataRequestUtil.getInstance(BaseApplication.getInstance()).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                LogUtil.d("credit " + operation + ": " + response);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                LogUtil.d("credit " + operation + " failed: " + error);
            }
        }, params);
    }
}
