/*
 * Hosts the main tab screen. onCreate picks the tab fragment by menu style, places it in
 * fragment_container, registers with the event bus, shows an optional ad banner from the launch
 * intent and opens a pending outlink. On each resume, the Bundle stored under "extra" in the
 * current intent is handed to the fragment to open a child module and is then emptied; onNewIntent
 * keeps that intent current. Event bus messages and activity results are routed to the fragment,
 * to dialogs or to other subscribers, and the back key leaves landscape, returns home or exits.
 * Launch and exit reports are sent from onStart and onDestroy.
 */
package com.zenbefen.android.factory.main;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.application.MainApplication;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.base.MainActivity;
import com.zenbefen.android.factory.bean.AdBean;
import com.zenbefen.android.factory.bean.NewsHistoryBean;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.main.menu.tab.TabMenuFragment;
import com.zenbefen.android.factory.main.menu.tab.TabSimpleMenuFragment;
import com.zenbefen.android.factory.util.AnimateUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.util.MediaOpenFloat;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;

public class MainTabActivity extends MainActivity implements HomeEvent {

    private final static String TAG = "MainActivity";

    /**
     * Chosen once in onCreate; gotoChild and the index_change handler cast it to its concrete
     * type.
     */
    public BaseFragment tabFragment;
    /**
     * Read by the back key: when true, back goes home through toHome instead of exiting.
     */
    private boolean isMore = false;
    /**
     * Makes the launch report go out only once per activity instance, although onStart runs on
     * every return to the foreground.
     */
    private boolean isStartReport = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate | " + System.currentTimeMillis());
        if (!ConfigureUtils.isMultiAppModle()) {
            DialogUtil.showLocationChangeDialog2(mActivity, mSharedPreferenceService);
        }
        // Menu style 7 selects the simple tab fragment, and every other value uses
        // TabMenuFragment.
        if (ConfigureUtils.getMenuStyle() == 7) {
            tabFragment = new TabSimpleMenuFragment();
        } else {
            tabFragment = new TabMenuFragment();
        }

        showFragment();
        // Matches the unregister in onDestroy; posted events then arrive in onEventMainThread.
        EventUtil.getInstance().register(this);
        fdb.deleteByWhere(NewsHistoryBean.class, null);
        initImage();
        goPageFromWeixin();
    }

    private void initImage() {
        Bundle bundle = getIntent().getExtras();
        AdBean adBean = null;
        if (bundle != null) {
            // The ad arrives as a Serializable under "extra"; without it, the banner container is
            // hidden.
            adBean = (AdBean) bundle.getSerializable("extra");
        }
        final FrameLayout img_container = (FrameLayout) findViewById(R.id.img_container);
        final ImageView iamgeView = (ImageView) findViewById(R.id.img);
        if (adBean == null) {
            img_container.setVisibility(View.GONE);
            return;
        }

        img_container.setVisibility(View.VISIBLE);
        String image = adBean.getLink();
        // The brief field is used as the height-to-width ratio: with WIDTH 1080 and brief "0.5",
        // the image is 1080 by 540.
        float imageHeightWidth = ConvertUtils.toFloat(adBean.getBrief());
        // Used as the postDelayed delay, in milliseconds, before the banner collapses.
        long time = adBean.getInterval();

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iamgeView.getLayoutParams();
        params.width = Variable.WIDTH;
        params.height = (int) (Variable.WIDTH * imageHeightWidth);
        iamgeView.setLayoutParams(params);
        AnimateUtil.animateExpand(img_container);
        ImageLoaderUtil.loadingImg(mContext, image, iamgeView, Variable.WIDTH, 0);

        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                // runOnUiThread makes the collapse run on the UI thread, whatever thread the
                // handler belongs to.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AnimateUtil.animateCollapse(img_container);
                    }
                });
            }
        }, time);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent lets onResume read its "extra" bundle instead of the one the
        // activity started with.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getModuleDate();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!isStartReport) {
            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getAppLaunchParams(mContext));
            isStartReport = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getAppExitParams(mContext));
    }

    @Override
    public void left2Right() {

    }

    private void getModuleDate() {
        // Reads the child-module bundle into the inherited bundle field and hands it to gotoChild.
        // An empty Bundle then replaces the extra, so the next resume does not reopen the same
        // module.
        bundle = this.getIntent().getBundleExtra("extra");
        gotoChild(bundle);// 直接打开某个子应用
        this.getIntent().putExtra("extra", new Bundle());
    }

    @Override
    public void toHome() {
        isMore = false;
        showFragment();
    }

    private void showFragment() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace drops whatever fragment the container held. A commit made after the state is
            // saved throws, and the catch only logs it.
            transaction.replace(R.id.fragment_container, tabFragment);
            transaction.commit();
        } catch (Exception e) {
            LogUtil.e("ivy", e.getMessage());
        }
    }

    private void goPageFromWeixin() {
        // Opens the outlink once and then clears the shared variable, so later creations skip it.
        if (!TextUtils.isEmpty(Variable.OPEN_APP_OUTLINK_FROM_WEIXIN)) {
            Go2Util.goTo(mContext, "", Variable.OPEN_APP_OUTLINK_FROM_WEIXIN, "", null);
            Variable.OPEN_APP_OUTLINK_FROM_WEIXIN = "";
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: landscape is left first, then isMore returns home, and
        // otherwise the exit goes to the registered sign or the exit prompt. Other keys return
        // false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    || is_landscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // Tells video_play_back subscribers that the orientation went back to portrait.
                EventUtil.getInstance().post("video_play_back", "video_play_action", Configuration.ORIENTATION_PORTRAIT);
            } else {
                if (isMore) {
                    toHome();
                } else {
                    //退出事件
                    if (Variable.InterceptSystemBackAction && !TextUtils.isEmpty(Variable.InterceptSystemBackSign)) {
                        // When interception is on and a sign is set, the exit is posted to that
                        // sign instead of showing the exit prompt.
                        EventUtil.getInstance().post(Variable.InterceptSystemBackSign, "system_exit_action", null);
                    } else {
                        MainApplication.getInstance().exitApp(this, getString(R.string.confirm_exit_system));
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void rightClick() {
        // Falls back to the literal "sign" when the activity's sign is empty.
        Go2Util.goUserCenterActivity(mContext, TextUtils.isEmpty(sign) ? "sign" : sign);
    }

    @Override
    public void gotoChild(Bundle b) {

        // Only the two tab fragment types can switch modules; any other fragment leaves the bundle
        // unused.
        if (tabFragment instanceof TabMenuFragment) {
            ((TabMenuFragment) tabFragment).switchModual(b);// 直接打开某个子应用
        } else if (tabFragment instanceof TabSimpleMenuFragment) {
            ((TabSimpleMenuFragment) tabFragment).switchModual(b);// 直接打开某个子应用
        }
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // A tab change becomes a gotoChild bundle holding the sign and, only when the payload is
        // an Integer, its value as change_position. This check stands apart from the chain below,
        // so the same event is tested there too.
        if (EventUtil.isEvent(eventBean, eventBean.sign, "event_tab_chane")) {
            Bundle b = new Bundle();
            if (eventBean.object != null && eventBean.object instanceof Integer) {
                b.putString("change_position", eventBean.object.toString());
            }
            b.putString("sign", eventBean.sign);
            this.gotoChild(b);
        }
        if (EventUtil.isEvent(eventBean, eventBean.sign, "index_change")) {
            // Stores the index string in the fragment's own bundle; the payload must be non-null
            // for toString.
            if (tabFragment != null) {
                if (tabFragment instanceof TabMenuFragment) {
                    ((TabMenuFragment) tabFragment).getBundle().putString("index", eventBean.object.toString());
                } else if (tabFragment instanceof TabSimpleMenuFragment) {
                    ((TabSimpleMenuFragment) tabFragment).getBundle().putString("index", eventBean.object.toString());
                }
            }

        } else if (EventUtil.isEvent(eventBean, "back_long_click_sign", "back_long_click_action")) {
            DialogUtil.showBackLongClickDialog(mContext, false, mSharedPreferenceService);
        } else if (EventUtil.isEvent(eventBean, "float_view_open", "float_open_action")) {
            // The payload is cast to a Bundle before it is passed on, so it must be one.
            Bundle data = (Bundle) eventBean.object;
            MediaOpenFloat.openMediaFloat(mContext, data);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is re-posted on the event bus, with an empty sign, carrying its request
        // code, result code and intent, so subscribers handle it.
        Bundle bundle = new Bundle();
        bundle.putInt("requestCode", requestCode);
        bundle.putInt("resultCode", resultCode);
        bundle.putParcelable("intent", data);
        EventUtil.getInstance().post("", "WEIBO_LOGIN_ACTION", bundle);
    }

    @Override
    public boolean isMenuOpen() {
        // Always reports the menu as closed.
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Once the device is back in portrait, the orientation is locked to portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
