package com.zenbefen.android.factory.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.rom.PermissionUtil;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/**
 * Base of a module's screen: the module's sign (intent "sign", else the bundle's "sign"), its
 * config (module_data) and API map (api_data), the database, and an action bar above the content
 * set with {@link #setContentView(View, boolean)}.
 */
public class BaseSimpleActivity extends BaseActivity {

    /** Id of the action bar in {@link #layout_4}. */
    public static final int ACTION_BAR_ID = 1;

    protected FinalDb fdb;
    protected HogeActionBar actionBar;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;

    /** Root of the screen: the action bar and the content. */
    protected RelativeLayout layout_4;

    /** Height of the status bar drawn over the screen's top (0: the screen starts below it). */
    protected int barHeight = 0;

    private int permissionRequestCode = -1;
    private PermissionUtil.IPermissionCallBack permissionCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String intentSign = getIntent().getStringExtra("sign");
        if (!TextUtils.isEmpty(intentSign)) {
            sign = intentSign;
        } else if (TextUtils.isEmpty(sign)) {
            sign = bundle.getString("sign");
        }
        if (!TextUtils.isEmpty(sign) && !bundle.containsKey("sign")) {
            // Host screens hand this bundle to their fragments as arguments, which read "sign".
            bundle.putString("sign", sign);
        }
        if (fdb == null) {
            fdb = FinalDb.create(mContext);
        }
        getModuleData();
        actionBar = new HogeActionBar(mContext);
        actionBar.setId(ACTION_BAR_ID);
        actionBar.setOnMenuClickListener(new HogeActionBar.OnMenuClickListener() {
            @Override
            public void onMenuClick(int id, View view) {
                BaseSimpleActivity.this.onMenuClick(id, view);
            }
        });
    }

    /** Reads the module's config and API map for {@link #sign}. */
    protected void getModuleData() {
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(mLayoutInflater.inflate(layoutResID, null), true);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, true);
    }

    public void setContentView(int layoutResID, boolean belowActionBar) {
        setContentView(mLayoutInflater.inflate(layoutResID, null), belowActionBar);
    }

    /**
     * Shows the content with the action bar: below it, or under it (the bar drawn over the
     * content's top) when belowActionBar is false.
     */
    public void setContentView(View view, boolean belowActionBar) {
        layout_4 = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (belowActionBar) {
            contentParams.addRule(RelativeLayout.BELOW, ACTION_BAR_ID);
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        layout_4.addView(view, contentParams);
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, actionBar.getActionBarHeight());
        barParams.topMargin = barHeight;
        layout_4.addView(actionBar, barParams);
        super.setContentView(layout_4);
        initActionBar();
    }

    /** Sets up the action bar: the module's name as title and colors from its attrs. */
    protected void initActionBar() {
        actionBar.setTitle(ConfigureUtils.getSingleValue(module_data, "name", ""));
        actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarBackground",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarBackground", "#ffffff")));
        actionBar.setTitleColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#333333")));
    }

    /** The loading and failure views are laid over the content, below the action bar. */
    @Override
    protected ViewGroup getBaseViewsParent() {
        return layout_4 != null ? layout_4 : super.getBaseViewsParent();
    }

    @Override
    protected void attachBaseViews(ViewGroup parent) {
        if (parent != layout_4) {
            super.attachBaseViews(parent);
            return;
        }
        RelativeLayout.LayoutParams params;
        if (mRequestLayout.getParent() == null) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.BELOW, ACTION_BAR_ID);
            layout_4.addView(mRequestLayout, params);
        }
        if (mLoadingFailureLayout.getParent() == null) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.BELOW, ACTION_BAR_ID);
            layout_4.addView(mLoadingFailureLayout, params);
        }
    }

    /** Sets up the loading and failure views for the given content. */
    protected void initBaseViews(View contentView) {
        initBaseViews();
    }

    /** Taps on the action bar; the back button leaves the screen. */
    public void onMenuClick(int id, View view) {
        if (id == HogeActionBar.BACK_ID) {
            goBack();
        }
    }

    /**
     * Asks for the permissions not granted yet; the callback learns whether all were granted.
     */
    public void requestPermission(int requestCode, String[] permissions, PermissionUtil.IPermissionCallBack callBack) {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            if (callBack != null) {
                callBack.permissionsGranted();
            }
            return;
        }
        permissionRequestCode = requestCode;
        permissionCallBack = callBack;
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != permissionRequestCode || permissionCallBack == null) {
            return;
        }
        PermissionUtil.IPermissionCallBack callBack = permissionCallBack;
        permissionCallBack = null;
        permissionRequestCode = -1;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            callBack.permissionsGranted();
        } else {
            callBack.permissionsDenied();
        }
    }
}
