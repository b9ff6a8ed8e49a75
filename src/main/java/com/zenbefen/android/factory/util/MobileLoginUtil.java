/*
 * Holds the state of one phone-login or password-reset screen: the activity, the local database,
 * the last mobile number used and the resend-button countdown. Requests go through post or
 * DataRequestUtil, and results come back through IMobileLogin callbacks in which null means
 * failure. A typical flow sends a code, then either logs in with it, saving the user, or looks up
 * the bound platforms and resets the password with the stored number. getInstance replaces the
 * single shared instance, so only the latest screen's state is kept.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.BindPlatBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 手机号登录 / 找回密码：短信验证码的发送与校验、验证码登录、绑定平台查询和重置密码。
 * 请求都发到内容服务器（ConfigureUtils.getUrl(ConfigureUtils.api_map, key)），用 POST 传参数；
 * 回答为 {"error_code":"0", "data":..., "success_message":...}，error_code 不为 "0" 时带 error_message。
 * <ul>
 * <li>userInfo/sms_code: mobile, type → 发送验证码</li>
 * <li>userInfo/check_sms_code: mobile, code, type → 校验验证码</li>
 * <li>userInfo/mobile_login: mobile, code → data 为用户 {"id","access_token","mobile","avatar","site_id",...}</li>
 * <li>userInfo/bind_plat: mobile → data 为绑定平台数组 [{"id","type","mark"}]（手机号为 type "shouji"）</li>
 * <li>userInfo/reset_password: mobile, code, password, plat_id → 重置密码</li>
 * </ul>
 */
public class MobileLoginUtil {
    /**
     * Keys into ConfigureUtils.api_map; each is resolved to a full URL when its request is made.
     */
    private static final String API_SMS_CODE = "userInfo/sms_code";
    private static final String API_CHECK_SMS_CODE = "userInfo/check_sms_code";
    private static final String API_MOBILE_LOGIN = "userInfo/mobile_login";
    private static final String API_BIND_PLAT = "userInfo/bind_plat";
    private static final String API_RESET_PASSWORD = "userInfo/reset_password";
    /**
     * startCountDown turns this into milliseconds and ticks once per second.
     */
    private static final int COUNT_DOWN_SECONDS = 60;

    public interface IMobileLogin {
        /**
         * 成功时为结果对象，失败时为 null
         */
        void callBack(Object o);
    }

    /**
     * The one live instance; each getInstance call replaces it.
     */
    private static MobileLoginUtil instance;

    private Activity mActivity;
    private FinalDb fdb;
    /**
     * 最近一次发送验证码或查询绑定平台的手机号，重置密码时使用
     */
    private String mobile;
    private CountDownTimer countDownTimer;
    /**
     * True from a successful code send until the countdown finishes; while it is set,
     * enableSendCode ignores calls so the button cannot be re-enabled early.
     */
    private boolean counting;

    private MobileLoginUtil(Activity activity, FinalDb fdb, int loginType) {
        this.mActivity = activity;
        this.fdb = fdb;
    }

    public static MobileLoginUtil getInstance(Activity activity, FinalDb fdb, int loginType) {
        // Cancels the old instance's running countdown before replacing it, so its ticks stop
        // writing to a previous screen's button.
        if (instance != null && instance.countDownTimer != null) {
            instance.countDownTimer.cancel();
        }
        instance = new MobileLoginUtil(activity, fdb, loginType);
        return instance;
    }

    /**
     * 11 位、1 开头的数字为有效手机号，否则提示
     */
    public boolean judgeMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            CustomToast.showToast(mActivity, Util.getString(mActivity, R.string.mobile_empty), 0);
            return false;
        }
        // The whole string must match a 1 followed by exactly ten digits: "12345678901" passes,
        // while "2345678901" or a number with a "+" prefix fails.
        if (!mobile.matches("1\\d{10}")) {
            CustomToast.showToast(mActivity, Util.getString(mActivity, R.string.mobile_error), 0);
            return false;
        }
        return true;
    }

    /**
     * 手机号和验证码都有效
     */
    public boolean valideJudge(String mobile, String code) {
        // Checks run in order and stop at the first failure, so at most one toast shows: empty
        // mobile, bad mobile, then empty code.
        if (!judgeMobile(mobile)) {
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            CustomToast.showToast(mActivity, Util.getString(mActivity, R.string.validate_code_empty), 0);
            return false;
        }
        return true;
    }

    /**
     * 倒计时中保持不可点
     */
    public void enableSendCode(TextView sendCode, boolean enable) {
        if (sendCode == null || counting) {
            return;
        }
        sendCode.setEnabled(enable);
        // The disabled state is shown at half opacity.
        sendCode.setAlpha(enable ? 1f : 0.5f);
    }

    /**
     * 发送验证码。成功后按钮倒计时 60 秒；listener 可为 null。
     */
    public void sendMobileCode(String mobile, int type, String imageCode, final IMobileLogin listener, final TextView sendCode) {
        // Stored before the request, so a later resetPassword uses this number even if the send
        // fails.
        this.mobile = mobile;
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", String.valueOf(type));
        // The image captcha is optional and is sent only when given.
        if (!TextUtils.isEmpty(imageCode)) {
            params.put("image_code", imageCode);
        }
        // Disabled during the request to block repeat taps; it is re-enabled on failure or handed
        // to the countdown on success.
        enableSendCode(sendCode, false);
        post(API_SMS_CODE, params, new IMobileLogin() {
            @Override
            public void callBack(Object o) {
                if (o == null) {
                    enableSendCode(sendCode, true);
                } else {
                    // startCountDown shows the success toast and keeps the button locked for the
                    // countdown.
                    startCountDown(sendCode);
                }
                if (listener != null) {
                    listener.callBack(o);
                }
            }
        });
    }

    /**
     * 校验验证码，成功时回调非 null
     */
    public void onValidateCodeAction(String mobile, String areaCode, String code, int type, IMobileLogin listener) {
        this.mobile = mobile;
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("type", String.valueOf(type));
        // area_code is sent only when given.
        if (!TextUtils.isEmpty(areaCode)) {
            params.put("area_code", areaCode);
        }
        post(API_CHECK_SMS_CODE, params, listener);
    }

    /**
     * 验证码登录。成功时保存用户（FinalDb 中的 UserBean 和 Variable 中的登录信息）并回调 UserBean。
     */
    public void onLoginAction(String mobile, String code, final IMobileLogin listener) {
        this.mobile = mobile;
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        post(API_MOBILE_LOGIN, params, new IMobileLogin() {
            @Override
            public void callBack(Object o) {
                UserBean user = null;
                if (o != null) {
                    // saveUser returns null when the data is not a user JSON object, so the
                    // listener can receive null even though the request itself succeeded.
                    user = saveUser((String) o);
                }
                if (listener != null) {
                    listener.callBack(user);
                }
            }
        });
    }

    /**
     * 手机号绑定的平台列表（ArrayList&lt;BindPlatBean&gt;），查询失败时回调 null
     */
    public void getValidatePlat(String mobile, final IMobileLogin listener) {
        this.mobile = mobile;
        // Unlike the other calls, this uses DataRequestUtil.request with the number appended to
        // the URL as a query parameter, not post with a parameter map.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, API_BIND_PLAT) + "&mobile=" + mobile;
        DataRequestUtil.getInstance(mActivity).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                String data = ModHarvestJsonUtil.getValidateData(mActivity, response);
                // A null from getValidateData is treated as a failed lookup.
                if (data == null) {
                    listener.callBack(null);
                    return;
                }
                ArrayList<BindPlatBean> list = new ArrayList<>();
                // Parsing stops at the first bad entry but the entries read so far are still
                // delivered, so a partly malformed array gives a shorter list rather than null.
                try {
                    JSONArray array = new JSONArray(data);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        BindPlatBean bean = new BindPlatBean();
                        bean.setId(JsonUtil.parseJsonBykey(item, "id"));
                        bean.setType(JsonUtil.parseJsonBykey(item, "type"));
                        list.add(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty list, meaning no bound platforms, is distinct from null, meaning the
                // request or the answer failed.
                listener.callBack(list);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showRequestError();
                listener.callBack(null);
            }
        });
    }

    /**
     * 用最近一次的手机号和验证码重置密码，只在成功时回调
     */
    public void resetPassword(String password, String code, BindPlatBean platBean, final IMobileLogin listener) {
        HashMap<String, Object> params = new HashMap<>();
        // Uses the number stored by the last send, check, login or platform lookup on this
        // instance, so one of those must have run first.
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", password);
        if (platBean != null) {
            // plat_id picks which bound account gets the new password; it is left out when no
            // platform is chosen.
            params.put("plat_id", platBean.getId());
        }
        post(API_RESET_PASSWORD, params, new IMobileLogin() {
            @Override
            public void callBack(Object o) {
                // Failures are not passed on: the caller hears nothing when the reset fails, and
                // on a network error post has already shown a toast.
                if (o != null && listener != null) {
                    listener.callBack(o);
                }
            }
        });
    }

    /**
     * POST 到 api_map 的 key；成功时回调 data（没有 data 时为成功标记），失败时提示并回调 null
     */
    private void post(String apiKey, HashMap<String, Object> params, final IMobileLogin listener) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, apiKey);
        // The params map is sent as the POST body.
        DataRequestUtil.getInstance(mActivity).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // isValidateData gives the HARVEST_FAILURE marker for an error answer, the data
                // text, or null when the answer carries no data.
                String result = ModHarvestJsonUtil.isValidateData(mActivity, response);
                // Failure marker becomes null and a missing data part becomes HARVEST_SUCCESS, so
                // callers can test success with a null check alone.
                if (ModHarvestJsonUtil.HARVEST_FAILURE.equals(result)) {
                    result = null;
                } else if (result == null) {
                    result = ModHarvestJsonUtil.HARVEST_SUCCESS;
                }
                if (listener != null) {
                    listener.callBack(result);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showRequestError();
                if (listener != null) {
                    listener.callBack(null);
                }
            }
        }, params);
    }

    private void showRequestError() {
        // Chooses between a server-error message and an offline message based on the current
        // connectivity.
        CustomToast.showToast(mActivity, Util.getString(mActivity,
                Util.isConnected() ? R.string.error_connection : R.string.no_connection), 0);
    }

    /**
     * 登录返回的用户：存入 FinalDb（只保留一个用户）并设为当前登录用户
     */
    private UserBean saveUser(String data) {
        try {
            JSONObject object = new JSONObject(data);
            UserBean user = new UserBean();
            user.setId(JsonUtil.parseJsonBykey(object, "id"));
            user.setSite_id(JsonUtil.parseJsonBykey(object, "site_id"));
            user.setMobile(JsonUtil.parseJsonBykey(object, "mobile"));
            // The mark, and the user type below, are fixed to "shouji", the type bind_plat uses
            // for phone accounts.
            user.setMark("shouji");
            user.setSex(JsonUtil.parseJsonBykey(object, "sex"));
            user.setBirthday(JsonUtil.parseJsonBykey(object, "birthday"));
            user.setIp(JsonUtil.parseJsonBykey(object, "ip"));
            user.setAddress(JsonUtil.parseJsonBykey(object, "address"));
            user.setLastLoginTime(JsonUtil.parseJsonBykey(object, "last_login_time"));
            user.setIs_need_verify(JsonUtil.parseJsonBykey(object, "is_need_verify"));
            if (fdb != null) {
                fdb.deleteByWhere(UserBean.class, null);
                fdb.save(user);
            }
            // These globals are set even when fdb is null, so the login holds for this run of the
            // app without being stored.
            Variable.SETTING_USER_ID = user.getId();
            Variable.SETTING_USER_TOKEN = JsonUtil.parseJsonBykey(object, "access_token");
            Variable.SETTING_USER_TYPE = "shouji";
            Variable.SETTING_USER_AVATAR = JsonUtil.parseJsonBykey(object, "avatar");
            Variable.user_name = user.getMobile();
            // Called only after the Variable login fields are set, so anything it builds from them
            // sees the new user.
            DataRequestUtil.getInstance(mActivity).addCommonConfigers();
            // Announces the login to other screens by event name.
            EventUtil.getInstance().post("", "AUTHORITY_LOGIN_SUCCESS", "");
            return user;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void startCountDown(final TextView sendCode) {
        // Without a button neither the toast nor the countdown runs.
        if (sendCode == null) {
            return;
        }
        CustomToast.showToast(mActivity, Util.getString(mActivity, R.string.send_code_success), 0);
        if (countDownTimer != null) {
            // A previous countdown is cancelled so two timers never write to the same button.
            countDownTimer.cancel();
        }
        counting = true;
        sendCode.setEnabled(false);
        sendCode.setAlpha(0.5f);
        // 60 seconds in 1-second ticks; onTick shows whole seconds left, so 59500 ms remaining
        // shows 59.
        countDownTimer = new CountDownTimer(COUNT_DOWN_SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCode.setText(mActivity.getString(R.string.send_code_again, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // counting must be cleared before enableSendCode, otherwise that call returns
                // early and leaves the button disabled.
                counting = false;
                sendCode.setText(R.string.send_code);
                enableSendCode(sendCode, true);
            }
        }.start();
    }
}
