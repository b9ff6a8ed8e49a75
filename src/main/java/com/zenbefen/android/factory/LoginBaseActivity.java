package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.presenter.LoginPresenter;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginBaseUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.ThirdPlatVariable;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.LoginGridView;
import com.zenbefen.android.library.bean.EventBean;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

/**
 * Base of the login screens: the grid of third-party platforms with its divider, sign-in on the
 * app's server through {@link #loginPresenter}, third-party sign-in, and the end of a sign-in
 * ({@link #loginSuccessBack()}): the user is kept and the action waiting in {@link LoginUtil}
 * runs.
 */
public abstract class LoginBaseActivity extends BaseSimpleActivity implements LoginPresenter.ILoginView {

    /** Grid of the third-party platforms and the line above it; set by the screen's initView. */
    protected LoginGridView mGridLayout;
    protected View mLoginLine;

    protected LoginPresenter loginPresenter;

    /** The user the server signed in and its token, kept until loginSuccessBack stores them. */
    private UserBean mLoginUser;
    private String mLoginToken;
    private String mLoginAvatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginPresenter = new LoginPresenter(mContext, this);
    }

    /**
     * The screen's views; login screens may not be captured.
     */
    protected void initView() {
        LoginBaseUtil.setWindowSecure(getWindow(), true);
    }

    protected abstract void setListener();

    /** Opens the register page. */
    void registerAction() {
        Go2Util.goTo(mContext, Go2Util.join(sign, "RegisterBase", null), "", "", null);
    }

    /** Opens the forgot-password page. */
    void forgetPwdAction() {
        Bundle bundle = new Bundle();
        bundle.putInt("opration_type", 7);
        Go2Util.goTo(mContext, Go2Util.join(sign, "ForgetPassWordStyle12", null), null, null, bundle);
    }

    /** Shows or hides the third-party area. */
    protected void changeThirdPlatState(boolean show) {
        Util.setVisibility(mGridLayout, show ? View.VISIBLE : View.GONE);
        Util.setVisibility(mLoginLine, show ? View.VISIBLE : View.GONE);
    }

    /** Weibo: the SDK's authorization gives the user's uid and token. */
    protected void loginOfSina(final UserBean plat) {
        IWBAPI wbApi = WBAPIFactory.createWBAPI(mContext);
        wbApi.registerApp(mContext, new AuthInfo(mContext, ThirdPlatVariable.WEIBO_APP_KEY,
                ThirdPlatVariable.WEIBO_REDIRECT_URL, "all"));
        wbApi.authorize(this, new WbAuthListener() {
            @Override
            public void onComplete(Oauth2AccessToken token) {
                onThirdPlatAuthorized(plat, token.getUid(), token.getAccessToken());
            }

            @Override
            public void onError(com.sina.weibo.sdk.common.UiError error) {
                onThirdPlatAuthorizeFail();
            }

            @Override
            public void onCancel() {
                hideLoginProgress();
            }
        });
    }

    /** QQ: the SDK's login answers with the user's openid and token. */
    protected void loginOfQQ(final UserBean plat) {
        Tencent tencent = Tencent.createInstance(ThirdPlatVariable.TENCENT_ZONE_APP_ID, mContext);
        if (tencent == null) {
            // No QQ app id in the config.
            onThirdPlatAuthorizeFail();
            return;
        }
        tencent.login(this, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                JSONObject object = (JSONObject) response;
                onThirdPlatAuthorized(plat, object.optString("openid"), object.optString("access_token"));
            }

            @Override
            public void onError(com.tencent.tauth.UiError error) {
                onThirdPlatAuthorizeFail();
            }

            @Override
            public void onCancel() {
                hideLoginProgress();
            }
        });
    }

    /** WeChat: the SDK answers the auth request with a code, which the app's server signs in with. */
    protected void loginOfWeixin(final UserBean plat) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(mContext, ThirdPlatVariable.WEIXIN_APP_ID, true);
        wxApi.registerApp(ThirdPlatVariable.WEIXIN_APP_ID);
        wxApi.handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
            }

            @Override
            public void onResp(BaseResp resp) {
                if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
                    String code = ((SendAuth.Resp) resp).code;
                    onThirdPlatAuthorized(plat, code, code);
                } else {
                    onThirdPlatAuthorizeFail();
                }
            }
        });
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        if (!wxApi.sendReq(req)) {
            onThirdPlatAuthorizeFail();
        }
    }

    /**
     * The platform granted the sign-in: the app's server signs in the platform's user.
     */
    protected void onThirdPlatAuthorized(UserBean plat, String uid, String accessToken) {
        showProgressView(true, null);
        loginPresenter.goLogin(uid, plat.getMark(), plat, accessToken, null);
    }

    /** The platform gave no sign-in (cancelled, refused or not available). */
    protected void onThirdPlatAuthorizeFail() {
        hideLoginProgress();
        ToastUtil.showToast(mContext, "授权失败");
    }

    @Override
    public void onLoginSuccess(UserBean user, String token, String avatar) {
        mLoginUser = user;
        mLoginToken = token;
        mLoginAvatar = avatar;
        loginSuccessBack();
    }

    @Override
    public void onLoginFail() {
        hideLoginProgress();
    }

    /** Ends a sign-in that has not succeeded: the loading view goes. */
    public void hideLoginProgress() {
        if (mRequestLayout != null) {
            mRequestLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A sign-in succeeded: the user signed in by the server is stored (the SMS sign-in has stored
     * its user already), the action waiting in LoginUtil runs, and the screen closes.
     */
    protected void loginSuccessBack() {
        if (mLoginUser != null) {
            fdb.deleteByWhere(UserBean.class, null);
            fdb.save(mLoginUser);
            Variable.SETTING_USER_ID = mLoginUser.getId();
            Variable.SETTING_USER_TOKEN = mLoginToken;
            Variable.SETTING_USER_TYPE = mLoginUser.getMark();
            Variable.SETTING_USER_AVATAR = mLoginAvatar;
            if (TextUtils.isEmpty(mLoginUser.getMark()) || TextUtils.equals("m2o", mLoginUser.getMark())) {
                Variable.user_name = mLoginUser.getMobile();
            }
            DataRequestUtil.getInstance(mContext).addCommonConfigers();
            mLoginUser = null;
            mLoginToken = null;
            mLoginAvatar = null;
        }
        // Not hideLoginProgress(): it ends a failed sign-in, and screens show their failure text there.
        Util.setVisibility(mRequestLayout, View.GONE);
        // Done at once rather than through the bus, so it also runs when the success came from
        // the presenter; LoginUtil runs a waiting action only once.
        LoginUtil.getInstance(mContext).onEventMainThread(new EventBean(LoginUtil.LOGIN_SIGN, LoginUtil.LOGIN_SUCCESS, null));
        finish();
    }
}
