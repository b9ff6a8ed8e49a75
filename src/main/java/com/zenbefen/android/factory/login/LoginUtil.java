package com.zenbefen.android.factory.login;

import android.content.Context;

import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

/**
 * Runs an action that needs a signed-in user: at once when a user is signed in, otherwise after
 * the login screen reports success. The login screen reports it with the event
 * sign "login", action "login_success" (see {@link #LOGIN_SIGN}, {@link #LOGIN_SUCCESS}).
 */
public class LoginUtil {

    public static final String LOGIN_SIGN = "login";
    public static final String LOGIN_SUCCESS = "login_success";

    private static LoginUtil instance;

    /** The action waiting for a sign-in, with the context that asked for it. */
    private static ILoginListener pendingListener;
    private static Context pendingContext;

    /** The context of the latest caller; the login screen is opened from it. */
    private Context mContext;

    private LoginUtil() {
        EventUtil.getInstance().register(this);
    }

    public static synchronized LoginUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LoginUtil();
        }
        instance.mContext = context;
        return instance;
    }

    public void goLogin(String sign, ILoginListener listener) {
        goLogin(sign, null, listener);
    }

    /**
     * @param className the class that asks for the sign-in; kept with the request
     */
    public void goLogin(String sign, String className, ILoginListener listener) {
        goLogin(mContext, sign, listener);
    }

    private void goLogin(Context context, String sign, ILoginListener listener) {
        if (MemberManager.isUserLogin()) {
            if (listener != null) {
                listener.onLoginSuccess(context);
            }
            return;
        }
        if (pendingListener != null && pendingListener != listener) {
            pendingListener.onLoginCancel(pendingContext);
        }
        pendingListener = listener;
        pendingContext = context;
        Go2Util.goLoginActivity(context, sign);
    }

    /**
     * Called on the event bus: a "login_success" event from the login screen runs the waiting
     * action once.
     */
    public void onEventMainThread(EventBean eventBean) {
        if (EventUtil.isEvent(eventBean, LOGIN_SIGN, LOGIN_SUCCESS)) {
            ILoginListener listener = pendingListener;
            Context context = pendingContext;
            pendingListener = null;
            pendingContext = null;
            if (listener != null) {
                listener.onLoginSuccess(context);
            }
        }
    }
}
