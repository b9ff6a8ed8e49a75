package com.zenbefen.android.factory.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.LoginBaseUtil;
import com.zenbefen.android.factory.util.ModHarvestJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs a user in on the app's server (api "login"): with member name and password for the app's
 * own account, or with the id and token that a third-party platform (mark "sina", "qq",
 * "weixin") handed out.
 * <p>
 * Request (POST): member_name, password (both AES-encrypted when attrs/aes_private_key is set, see
 * {@link LoginBaseUtil#loginAESEncrypt}), or for a platform member_name, type, access_token.
 * Answer: {"error_code":"0","data":{"id","access_token","member_name","mobile","avatar",
 * "site_id",...}}; any other error_code carries error_message.
 */
public class LoginPresenter {

    private static final String API_LOGIN = "login";

    public interface ILoginView {
        /**
         * The server accepted the sign-in; user holds the user's data, token its access token.
         */
        void onLoginSuccess(UserBean user, String token, String avatar);

        void onLoginFail();
    }

    private Context mContext;
    private ILoginView mLoginView;

    public LoginPresenter(Context context, ILoginView loginView) {
        this.mContext = context;
        this.mLoginView = loginView;
    }

    /**
     * @param memberName  the account name, or the platform's user id
     * @param mark        "" for the app's own account, else the platform's mark
     * @param user        carries the password of the app's own account
     * @param accessToken the platform's access token ("" for the app's own account)
     * @param extraParams more fields for the request, may be null
     */
    public void goLogin(String memberName, String mark, UserBean user, String accessToken, Map<String, String> extraParams) {
        HashMap<String, Object> params;
        if (TextUtils.isEmpty(mark)) {
            params = LoginBaseUtil.loginAESEncrypt(memberName, user != null ? user.getPassword() : "");
        } else {
            params = new HashMap<>();
            params.put("member_name", memberName);
            params.put("type", mark);
            params.put("access_token", accessToken);
        }
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        final String type = TextUtils.isEmpty(mark) ? "m2o" : mark;
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, API_LOGIN);
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                String data = ModHarvestJsonUtil.getValidateData(mContext, response);
                if (Util.isEmpty(data) || ModHarvestJsonUtil.HARVEST_SUCCESS.equals(data)) {
                    mLoginView.onLoginFail();
                    return;
                }
                try {
                    JSONObject object = new JSONObject(data);
                    UserBean user = new UserBean();
                    user.setId(JsonUtil.parseJsonBykey(object, "id"));
                    user.setSite_id(JsonUtil.parseJsonBykey(object, "site_id"));
                    user.setMobile(JsonUtil.parseJsonBykey(object, "mobile"));
                    user.setMark(type);
                    user.setSex(JsonUtil.parseJsonBykey(object, "sex"));
                    user.setBirthday(JsonUtil.parseJsonBykey(object, "birthday"));
                    user.setIp(JsonUtil.parseJsonBykey(object, "ip"));
                    user.setAddress(JsonUtil.parseJsonBykey(object, "address"));
                    user.setLastLoginTime(JsonUtil.parseJsonBykey(object, "last_login_time"));
                    user.setIs_need_verify(JsonUtil.parseJsonBykey(object, "is_need_verify"));
                    String token = JsonUtil.parseJsonBykey(object, "access_token");
                    if (Util.isEmpty(user.getId()) || Util.isEmpty(token)) {
                        mLoginView.onLoginFail();
                        return;
                    }
                    mLoginView.onLoginSuccess(user, token, JsonUtil.parseJsonBykey(object, "avatar"));
                } catch (Exception e) {
                    e.printStackTrace();
                    mLoginView.onLoginFail();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                mLoginView.onLoginFail();
            }
        }, params);
    }
}
