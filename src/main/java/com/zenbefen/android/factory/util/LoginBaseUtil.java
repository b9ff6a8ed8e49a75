/*
 * Gathers login-related helpers. Logging out clears local user data, preferences and cached
 * permission lists before notifying the listener, and reopens the login page when the
 * configuration asks for login at startup. Other static methods do the following: rate password
 * strength and paint it onto a ProgressBar and label; mask phone numbers; build optionally
 * AES-encrypted credential parameters; toggle screenshot protection on a window; send login
 * statistics; and prompt for identity verification. Most settings come from
 * ConfigureUtils.config_map, and checkPswSecurity shares lastPswLevel across every call.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.callback.LoginOutListener;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.fileupload.SingleFileUploadService;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.permission.PermissionBaseUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.variable.ThirdPlatVariable;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.lib.HGQQLogin;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.CheckUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SharedPreferenceService;

import java.lang.reflect.Method;
import java.util.HashMap;

public class LoginBaseUtil {

    /**
     * Holds the level from the previous checkPswSecurity call across all callers. The progress
     * drawable is rebuilt when the level changes or the bar does not yet show that level's progress.
     */
    private static int lastPswLevel = -1;
    /**
     * These are the levels returned by checkPswLevel; checkPswSecurity maps them to progress
     * values 30, 60 and 90 and to the low, mid and high colors.
     */
    private static final int PSW_SECURITY_LEVEL_LOW = 1;
    private static final int PSW_SECURITY_LEVEL_MID = 2;
    private static final int PSW_SECURITY_LEVEL_HIGH = 3;

    /**
     * 退出登陆
     *
     * @param showToast        是否显示退出登陆成功
     */
    public static void loginOut(final Context mContext, boolean showToast, LoginOutListener mLoginOutListener) {
        // Stops any running single-file upload and deletes all stored UserBean rows before
        // resetting the message and user-center counters in preferences.
        SingleFileUploadService.stopUpload(mContext);
        Util.getFinalDb().deleteByWhere(UserBean.class, null);
        SharedPreferenceService prefer = SharedPreferenceService.getInstance(mContext);
        prefer.put("MSGNUM", 0);
        prefer.put("MSGCHECKED", true);
        prefer.put("ISFIRSTIN", true);
        prefer.put("READALL", true);
        prefer.put("usercenter11_my_comment_num", 0);
        prefer.put("usercenter11_my_contribute_num", 0);
        prefer.put("usercenter11_my_publish_num", 0);
        prefer.put(Constants.SP_USER_COOKIE_CLEAR, true);
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TYPE)) {
            if ("sina".equals(Variable.SETTING_USER_TYPE)) {
            }
        }
        // When SETTING_USER_TYPE is "qq", the user is also logged out through HGQQLogin with the
        // configured app id.
        if (TextUtils.equals("qq", Variable.SETTING_USER_TYPE)) {
            HGQQLogin.logout(mContext, ThirdPlatVariable.TENCENT_ZONE_APP_ID);
        }

        // CompYouZanUtil.userLogout(Context) is looked up by reflection inside a task posted to
        // the handler. If the class or method is absent, or the call throws, the exception is
        // caught and logged. The rest of logout does not wait for this task.
        Util.getHandler(mContext).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Class<?> c = Class.forName("com.zenbefen.android.factory.youzan.CompYouZanUtil");
                    Method m = c.getMethod("userLogout", Context.class);
                    m.invoke(null, mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        MemberManager.clearUserToken();
        MemberManager.clearUserInfo();

        // The float list is cleared only when tabBarInteractiveModelStyle converts to false, while
        // the authority list is cleared in every case.
        if (!ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/tabBarInteractiveModelStyle", "0"))) {
            ConfigureUtils.mAppFloatList.clear();
        }
        ConfigureUtils.mauthorityList.clear();

        if (showToast) {
            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.user_exit_success));
        }
        // A startAppLoginFirst value of "1" makes goLogin run after the session state below is
        // cleared, and before the listener hears of success.
        String startAppLoginFirst = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/startAppLoginFirst", "");
        Variable.user_name = "";
        Variable.pwd = "";

        SubscribeActionUtil.clear();
        // The AUTHORITY_PRMS_FAIL event is posted only after the token, user info and subscription
        // state have been cleared.
        EventUtil.getInstance().post("", "AUTHORITY_PRMS_FAIL", "");
        if (TextUtils.equals("1", startAppLoginFirst)) {
            goLogin(mContext);
        }
        if (mLoginOutListener != null) {
            mLoginOutListener.loginOutSuccess();
        }
        // Common configuration requests are re-added last, after the listener has been told logout
        // succeeded.
        DataRequestUtil.getInstance(mContext).addCommonConfigers();
    }

    /**
     * 去登陆页面
     */
    public static void goLogin(Context mContext) {
        // On success, the context handed to the callback is sent home only if it implements
        // HomeEvent; cancelling does nothing.
        LoginUtil.getInstance(mContext).goLogin("sign", new ILoginListener() {
            @Override
            public void onLoginSuccess(Context mContext) {
                if (mContext instanceof HomeEvent) {
                    ((HomeEvent) mContext).toHome();
                }
            }

            @Override
            public void onLoginCancel(Context mContext) {
            }
        });
    }

    /**
     * 设置页面是否支持截图，录屏等
     *
     * @param secure true添加   false移除
     */
    public static void setWindowSecure(Window window, boolean secure) {
        // Null windows are ignored. Each branch tests FLAG_SECURE first and returns when the
        // window already has the requested state, so the flag is added or cleared only when it
        // changes.
        if (window == null) {
            return;
        }
        if (secure) {
            if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0) {
                return;
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        } else {
            if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) == 0) {
                return;
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }

    public static void sendStatisticsUserInfo(UserBean userBean, String sign, String login_type) {
        if (userBean == null) return;

        // The last-login time is read as seconds and multiplied by 1000 to get milliseconds before
        // formatting; for example, "1" becomes 1000 ms. An empty value is sent as an empty string.
        String registerTime = userBean.getLastLoginTime();
        if (!TextUtils.isEmpty(registerTime)) {
            registerTime = DataConvertUtil.timestampToString(ConvertUtils.toLong(registerTime) * 1000L, "yyyy-MM-dd HH:mm:ss");
        } else {
            registerTime = "";
        }

        // The user's ip fills two consecutive parameters of the extra-info map.
        HashMap<String, Object> extraData = NewsReportExtraUtil.getYiChunUserInfoParams(userBean.getSite_id(),
                userBean.getId(),
                Util.getDeviceToken(ContextUtils.getApplicationContext()),
                userBean.getSex(),
                userBean.getBirthday(),
                userBean.getIp(),
                userBean.getIp(),
                userBean.getMobile(),
                "android",//系统类型，如IOS，安卓
                "",
                userBean.getAddress(),
                registerTime, "", "");


        // Extra user data is attached only when the helper returns a non-empty map, but the login
        // event with result "success" is sent whenever userBean is non-null.
        if (extraData != null && extraData.size() > 0) {
            HGLNewsReport.setExtraDatas(extraData);
        }
        //登陆事件
        HashMap<String, Object> actionParams = NewsReportDataUtil.getLoginParams(sign, login_type, "success");
        HGLNewsReport.sendNewsReportWithDict(actionParams);
    }

    /**
     * Failure events reuse the login parameters, with the error message in the slot where
     * sendStatisticsUserInfo passes "success".
     */
    public static void sendStatisticsLoginFail(String sign, String login_type, String message) {
        //登陆事件
        HashMap<String, Object> actionParams = NewsReportDataUtil.getLoginParams(sign, login_type, message);
        HGLNewsReport.sendNewsReportWithDict(actionParams);
    }

    /**
     * Empty input leaves the bar and label untouched. The level picks the progress and color; an
     * unmatched level keeps 30 and the low color. Then the bar is redrawn and the label is set to
     * weak, medium or strong, and null views are skipped.
     */
    public static void checkPswSecurity(Context mContext, String inputStr, ProgressBar pgb, TextView levelTxt) {
        if (TextUtils.isEmpty(inputStr)) return;

        int level = checkPswLevel(inputStr);

        int progress = 30;
        int color = ContextCompat.getColor(mContext, R.color.login_psw_level_low);
        switch (level) {
            case PSW_SECURITY_LEVEL_LOW:
                progress = 30;
                color = ContextCompat.getColor(mContext, R.color.login_psw_level_low);
                break;
            case PSW_SECURITY_LEVEL_MID:
                progress = 60;
                color = ContextCompat.getColor(mContext, R.color.login_psw_level_mid);
                break;
            case PSW_SECURITY_LEVEL_HIGH:
                progress = 90;
                color = ContextCompat.getColor(mContext, R.color.login_psw_level_high);
                break;
        }

        // The bar is rebuilt only when the level differs from the previous call or the bar shows
        // other progress, so repeated calls at the same level keep the current drawable.
        if (pgb != null && (level != lastPswLevel || pgb.getProgress() != progress)) {
            GradientDrawable drawableBg = new GradientDrawable();
            drawableBg.setCornerRadius((float) 15);
            drawableBg.setColor(ContextCompat.getColor(mContext, R.color.login_psw_progress_bg));
            GradientDrawable drawableProgress = new GradientDrawable();
            drawableProgress.setCornerRadius((float) 15);
            drawableProgress.setColor(color);
            // The colored layer is clipped horizontally from the start edge, so it covers the bar
            // in proportion to progress; for example, 60 of a max of 100 fills 60 percent. The ids
            // let ProgressBar find the background and progress layers.
            ClipDrawable clip = new ClipDrawable(drawableProgress, Gravity.START, ClipDrawable.HORIZONTAL);
            Drawable[] drawables = {drawableBg, clip};
            LayerDrawable layer = new LayerDrawable(drawables);
            layer.setId(0, android.R.id.background);
            layer.setId(1, android.R.id.progress);
            pgb.setProgressDrawable(layer);
            pgb.setProgress(progress);
            lastPswLevel = level;
        }
        if (levelTxt != null) {
            switch (level) {
                case PSW_SECURITY_LEVEL_MID:
                    levelTxt.setText("中");
                    break;
                case PSW_SECURITY_LEVEL_HIGH:
                    levelTxt.setText("强");
                    break;
                default:
                    levelTxt.setText("弱");
            }
        }
    }

    /**
     * Patterns are tried in order and the first full match wins. A password drawn from a single
     * class (only digits, only letters, or only non-word characters) is low, two classes give mid,
     * and anything else reaches the catch-all and is high. For example, "abc!" fails the first
     * three patterns and matches \D*, so it is mid. "a1!" fails every mid pattern, so it is high.
     * Underscore is a word character, so "ab_1" matches \w* and is mid.
     */
    public static int checkPswLevel(String password) {
        if (password.matches("\\d*")) {//纯数字
            return PSW_SECURITY_LEVEL_LOW;
        } else if (password.matches("[a-zA-Z]+")) {//纯字母
            return PSW_SECURITY_LEVEL_LOW;
        } else if (password.matches("\\W+$")) {//纯特殊字符
            return PSW_SECURITY_LEVEL_LOW;
        } else if (password.matches("\\D*")) {//中级--有字母、特殊字符
            return PSW_SECURITY_LEVEL_MID;
        } else if (password.matches("[\\d\\W]*")) {//中级--有数字、特殊字符
            return PSW_SECURITY_LEVEL_MID;
        } else if (password.matches("\\w*")) {//中级--有字母、数字、下划线
            return PSW_SECURITY_LEVEL_MID;
        } else if (password.matches("[\\w\\W]*")) {//高级
            return PSW_SECURITY_LEVEL_HIGH;
        } else {
            return PSW_SECURITY_LEVEL_LOW;
        }
    }

    /**
     * Numbers failing CheckUtil.checkPHONE come back unchanged. Otherwise each run of 11 digits
     * keeps its first three and last four digits; for example, "12345678901" becomes
     * "123****8901".
     */
    public static String telNumFormat(String mobile) {
        if (!CheckUtil.checkPHONE(mobile)) return mobile;
        return mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /**
     * Login and registration read separate configured keys but build their parameters the same
     * way.
     */
    public static HashMap<String, Object> loginAESEncrypt(String username, String password) {
        return aesEncrypt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/aes_private_key", ""), username, password);
    }

    public static HashMap<String, Object> registerAESEncrypt(String username, String password) {
        return aesEncrypt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/register_aes_private_key", ""), username, password);
    }

    /**
     * Encryption applies only when the key is exactly 16 characters; otherwise the name and
     * password go as plain values, without encrypt_field. An empty password is left out in both
     * branches.
     */
    private static HashMap<String, Object> aesEncrypt(String private_key, String username, String password) {
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(private_key) && private_key.length() == 16) {//有加密字段，且加密位数是16位
            params.put("member_name", AESUtils.encrypt(username, private_key));
            if (!TextUtils.isEmpty(password)) {
                params.put("password", AESUtils.encrypt(password, private_key));
            }
            params.put("encrypt_field", "member_name,password");
        } else {
            params.put("member_name", username);
            if (!TextUtils.isEmpty(password)) {
                params.put("password", password);
            }
        }
        return params;
    }

    /**
     * Receives true only after the user confirms the verification prompt, and false in every other
     * path.
     */
    public interface IVerifyUtil {
        void onNext(boolean granted);
    }

    /**
     * A null user, or an is_need_verify that converts to false, reports false at once with no
     * prompt. Otherwise a privacy dialog is shown, built from the configured collect_user_info
     * text plus the privacy URL string. Confirming reports true and then opens the
     * ModUserCenterAuthentication page under sign; cancelling reports false.
     */
    public static void checkVerify(final Context context, final String sign, UserBean userBean, final IVerifyUtil verifyUtil) {
        if (userBean == null || !ConvertUtils.toBoolean(userBean.getIs_need_verify())) {//不需要认证
            if (verifyUtil != null) {
                verifyUtil.onNext(false);
            }
        } else {
            String contentTemp = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "api/globalprivacy/collect_user_info", "") + ResourceUtils.getString(R.string.url_privacy);
            PermissionBaseUtil.showPermissionPrivacy(context, ResourceUtils.getString(R.string.title_collect_user_info), contentTemp, "立即认证", "下次再说", 3.0f, null, new PermissionBaseUtil.PermissionCallbck() {
                @Override
                public void confirm() {
                    if (verifyUtil != null) {
                        verifyUtil.onNext(true);
                    }
                    Go2Util.goTo(context, Go2Util.join(sign, "ModUserCenterAuthentication", null), "", "", null);
                }

                @Override
                public void cancle() {
                    if (verifyUtil != null) {
                        verifyUtil.onNext(false);
                    }
                }
            });
        }
    }

}
