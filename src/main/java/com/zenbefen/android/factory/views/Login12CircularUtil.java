/*
 * Drives a CircularProgressButton through a login attempt. setProgressButton records the button,
 * its starting text and its background. setProgessButtonLoading starts the spinner, and
 * setProgressButtonSuccess or setProgessButtonError morph the button back to show a message. After
 * the 800 delay, a success posts a login_success event through EventUtil, while a failure restores
 * the original text through setProgessButtonCommon. One setProgressButton overload must run first,
 * because the loading, reset and message methods use progressBtn without a null check.
 */
package com.zenbefen.android.factory.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.circular.CircularProgressButton;
import com.zenbefen.android.factory.circular.OnAnimationEndListener;
import com.zenbefen.android.factory.comploginstyle12.R;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

public class Login12CircularUtil {


    private String btnInitText = "";
    private Activity mActivity;
    private Context mContext;
    private CircularProgressButton progressBtn;
    private Drawable progressBtnBg;
    private boolean isProgressLoading = false;

    public Login12CircularUtil(Context context) {
        mContext = context;
        // The context must be an Activity, or this cast throws ClassCastException. The activity is
        // needed for runOnUiThread and isFinishing.
        mActivity = (Activity) mContext;
    }

    public void setProgressButton(CircularProgressButton progressBtn, int commonColor, int mainColor) {
        this.progressBtn = progressBtn;
        btnInitText = progressBtn.getText().toString();
        int commonR = (int) mContext.getResources().getDimension(R.dimen.login12_btn_progress_corner_angle);
        // Outlined variant: the corner radius comes from the dimen resource, the fill is
        // commonColor and there is a 1 dp border in mainColor. The drawable is kept so it can be
        // put back after each revert animation.
        progressBtnBg = ShapeUtil.getDrawable(commonR, commonColor, SizeUtils.dp2px(1), mainColor);
        progressBtn.setBackgroundDrawable(progressBtnBg);
    }

    public void setProgressButton(CircularProgressButton progressBtn, int mainColor) {
        this.progressBtn = progressBtn;
        btnInitText = progressBtn.getText().toString();
        progressBtnBg = ThemeUtil.getDrawable(mainColor);
        progressBtn.setBackgroundDrawable(progressBtnBg);
    }

    public void setBtnEnableState(boolean isEnable) {
        if (progressBtn == null) return;
        progressBtn.setEnabled(isEnable);
        // Alpha also serves as the enabled marker. setProgessButtonCommon re-enables the button
        // only when alpha is exactly 1, so a button disabled here stays disabled after a reset.
        progressBtn.setAlpha(isEnable ? 1f : 0.5f);
    }

    public boolean isButtonLoading() {
        return isProgressLoading;
    }

    public void setProgessButtonCommon() {
        if (progressBtn.getAlpha() == 1f) {
            progressBtn.setEnabled(true);
        }
        // If the button is mid-animation, the background and text are restored only once the
        // revert ends, and the loading flag clears at that point too.
        if (progressBtn.isAnimating()) {
            progressBtn.revertAnimation(new OnAnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    progressBtn.setBackgroundDrawable(progressBtnBg);
                    progressBtn.setText(btnInitText);
                    isProgressLoading = false;
                }
            });
        } else {
            progressBtn.setText(btnInitText);
            isProgressLoading = false;
        }
    }

    public void setProgessButtonLoading() {
        isProgressLoading = true;
        progressBtn.startAnimation();
    }

    public void setProgessButtonError(String msg) {
        if (TextUtils.isEmpty(msg)) {
            setProgessButtonCommon();
            return;
        }
        setProgressButtonSuccess(msg, false);
    }

    public void setProgressButtonSuccess(final String msg, final boolean isSuccess) {
        //页面退出后禁止执行
        if (mActivity.isFinishing()) return;

        if (TextUtils.isEmpty(msg)) {
            setProgessButtonCommon();
            return;
        }
        // Posting to the UI thread lets callers invoke this from any thread. Disabling the button
        // stops the message from being tapped while it is shown.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBtn.setEnabled(false);
                progressBtn.revertAnimation(new OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        progressBtn.setBackgroundDrawable(progressBtnBg);
                        progressBtn.setText(msg);
                        delayReset(isSuccess);
                    }
                });
            }
        });
    }

    private void delayReset(final boolean isSuccess) {
        // Runs on the ThreadPoolUtil scheduled thread after the 800 delay. It clears the loading
        // flag first, even when the activity is finishing, then returns to the UI thread for any
        // view work.
        ThreadPoolUtil.executeScheduledThread(new Runnable() {
            @Override
            public void run() {
                isProgressLoading = false;
                //页面退出后禁止执行
                if (mActivity.isFinishing()) return;

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Success hands control to listeners on the login channel. Failure puts
                        // back the original text and re-enables the button when its alpha allows.
                        if (isSuccess) {
                            postEvent("login_success");
                        } else {
                            setProgessButtonCommon();
                        }
                    }
                });
            }
        }, 800);
    }

    private void postEvent(String action) {
        postEvent(action, null);
    }

    private void postEvent(String action, Bundle bundle) {
        EventUtil.getInstance().post("login", action, bundle);
    }
}
