package com.zenbefen.android.factory.base;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * Base of a module's page: {@link #layout_4} holds the page's content (from
 * {@link #getContentView(LayoutInflater)}) with the action bar (id 1) above it, or over its top
 * when {@link #isBelowActionBar()} is false. Arguments read: "sign", "HIDE_ACTIONBAR" ("1" hides
 * the bar), "ActionBarBg" and "ActionBarTitleColor" (colors), "title", "mxu_param",
 * "change_position".
 */
public abstract class BaseSimpleFragment extends BaseFragment {

    /** Id of the action bar in {@link #layout_4}. */
    public static final int ACTION_BAR_ID = 1;

    protected HogeActionBar actionBar;
    /** The action bar of the multi-app mode; null otherwise. */
    protected HogeActionBar multiAppsActionBar;
    protected RelativeLayout layout_4;
    /** View behind the status bar at the page's top, {@link #barHeight} tall. */
    protected View tintManager;
    /** Height of the status bar drawn over the page's top (0: the page starts below it). */
    protected int barHeight = 0;
    protected boolean hide_actionBar;
    protected String mxu_param;
    /** Position of the page's column to open first (argument "change_position"). */
    protected int index;

    private Bundle dynamicBundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            hide_actionBar = TextUtils.equals("1", arguments.getString("HIDE_ACTIONBAR"));
            mxu_param = arguments.getString("mxu_param");
            try {
                index = Integer.parseInt(arguments.getString("change_position", "0").trim());
            } catch (NumberFormatException e) {
                index = 0;
            }
        }
    }

    /** The page's content. */
    protected abstract View getContentView(LayoutInflater inflater);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        layout_4 = new RelativeLayout(mContext);

        tintManager = new View(mContext);
        tintManager.setId(View.generateViewId());
        layout_4.addView(tintManager, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

        actionBar = new HogeActionBar(mContext);
        actionBar.setId(ACTION_BAR_ID);
        actionBar.setOnMenuClickListener(new HogeActionBar.OnMenuClickListener() {
            @Override
            public void onMenuClick(int id, View view) {
                BaseSimpleFragment.this.onMenuClick(id, view);
            }
        });
        if (ConfigureUtils.isMultiAppModle()) {
            multiAppsActionBar = actionBar;
        }

        View content = getContentView(inflater);
        if (content != null && content != layout_4) {
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (isBelowActionBar() && !hide_actionBar) {
                contentParams.addRule(RelativeLayout.BELOW, ACTION_BAR_ID);
            } else {
                contentParams.addRule(RelativeLayout.BELOW, tintManager.getId());
            }
            layout_4.addView(content, 1, contentParams);
        }
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, actionBar.getActionBarHeight());
        barParams.addRule(RelativeLayout.BELOW, tintManager.getId());
        layout_4.addView(actionBar, barParams);
        if (hide_actionBar) {
            // a page inside a host's tabs: the host shows the bar
            actionBar.setHide_actionBar(true);
            actionBar.setVisibility(View.GONE);
        }
        if (mRequestLayout != null) {
            attachBaseViews(layout_4);
        }
        initActionBar();
        return layout_4;
    }

    @Override
    public void onResume() {
        super.onResume();
        dynamicChangeTab();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destoryRequest();
    }

    /**
     * Sets up the action bar: the module's name (or the "title" argument) as title, colors from
     * the arguments or the module's attrs, and a back button unless the page is on the main
     * screen.
     */
    protected void initActionBar() {
        Bundle arguments = getArguments();
        String title = arguments != null ? arguments.getString("title") : null;
        if (TextUtils.isEmpty(title)) {
            title = ConfigureUtils.getSingleValue(module_data, "name", "");
        }
        actionBar.setTitle(title);
        int background = ConfigureUtils.getMultiColor(module_data, "attrs/navBarBackground",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarBackground", "#ffffff"));
        int titleColor = ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#333333"));
        if (arguments != null && arguments.containsKey("ActionBarBg")) {
            background = arguments.getInt("ActionBarBg");
        }
        if (arguments != null && arguments.containsKey("ActionBarTitleColor")) {
            titleColor = arguments.getInt("ActionBarTitleColor");
        }
        actionBar.setBackgroundColor(background);
        tintManager.setBackgroundColor(background == Color.TRANSPARENT ? Color.BLACK : background);
        actionBar.setTitleColor(titleColor);
        if (mActivity instanceof MainActivity) {
            actionBar.removeAllLeftView();
        }
    }

    /** The loading and failure views lie over the content, below the action bar. */
    @Override
    protected void attachBaseViews(View contentView) {
        createBaseViews();
        if (layout_4 == null || mRequestLayout.getParent() == layout_4) {
            return;
        }
        // A rebuilt view has a new layout_4; the views leave the old one.
        if (mRequestLayout.getParent() != null) {
            ((ViewGroup) mRequestLayout.getParent()).removeView(mRequestLayout);
        }
        if (mLoadingFailureLayout.getParent() != null) {
            ((ViewGroup) mLoadingFailureLayout.getParent()).removeView(mLoadingFailureLayout);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, hide_actionBar ? tintManager.getId() : ACTION_BAR_ID);
        layout_4.addView(mRequestLayout, params);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, hide_actionBar ? tintManager.getId() : ACTION_BAR_ID);
        layout_4.addView(mLoadingFailureLayout, params);
    }

    /** Sets up the loading and failure views for the given content. */
    protected void initBaseViews(View contentView) {
        attachBaseViews(contentView);
    }

    /** Whether the content starts below the action bar (else the bar lies over its top). */
    protected boolean isBelowActionBar() {
        return true;
    }

    /** Height of the action bar with the status bar above it; 0 when the bar is hidden. */
    public int getActionBarHeight() {
        if (actionBar == null || hide_actionBar || actionBar.getVisibility() != View.VISIBLE) {
            return barHeight;
        }
        return actionBar.getActionBarHeight() + barHeight;
    }

    /** Taps on the action bar; the back button leaves the page. */
    public void onMenuClick(int id, View view) {
        if (id == HogeActionBar.BACK_ID) {
            goBack();
        }
    }

    /**
     * Hands the page a bundle (for example "change_position" or "column_id") to move to; it is
     * applied at once when the page is showing, else when it resumes.
     */
    public void setDynamicBundle(Bundle bundle) {
        dynamicBundle = bundle;
        if (isResumed()) {
            dynamicChangeTab();
        }
    }

    /** Applies a bundle handed in with {@link #setDynamicBundle(Bundle)}, once. */
    protected void dynamicChangeTab() {
        if (dynamicBundle != null) {
            Bundle bundle = dynamicBundle;
            dynamicBundle = null;
            dynamicChangeTabWithBundle(bundle);
        }
    }

    /** Moves to the position the bundle names; pages with tabs override it. */
    protected void dynamicChangeTabWithBundle(Bundle bundle) {
    }

    /** Cancels the page's requests when it goes; pages with requests override it. */
    protected void destoryRequest() {
    }
}
