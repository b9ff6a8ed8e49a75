package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * Base of the app's screens: the bundle handed in under "extra", request and preference helpers,
 * the event bus (onEventMainThread), and a loading view and a loading-failure view (with a retry
 * text) laid over the content.
 */
public class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected Activity mActivity;
    protected Bundle bundle;
    protected LayoutInflater mLayoutInflater;
    protected DataRequestUtil mDataRequestUtil;
    protected SharedPreferenceService mSharedPreferenceService;

    /** Loading view, loading-failure view and its retry text. */
    protected View mRequestLayout;
    protected View mLoadingFailureLayout;
    protected TextView mFailureRetryText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        mLayoutInflater = LayoutInflater.from(this);
        bundle = getIntent().getBundleExtra("extra");
        if (bundle == null) {
            bundle = new Bundle();
        }
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        if (mSharedPreferenceService == null) {
            mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        }
        EventUtil.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    /**
     * Events of the app's bus, on the main thread. Screens override it for the events they
     * handle.
     */
    public void onEventMainThread(EventBean eventBean) {
    }

    /** Sets up the loading and failure views over the screen's content. */
    protected void initBaseViews() {
        createBaseViews();
        attachBaseViews(getBaseViewsParent());
    }

    /** The view group the loading and failure views are laid over. */
    protected ViewGroup getBaseViewsParent() {
        return (ViewGroup) findViewById(android.R.id.content);
    }

    /** Puts the loading and failure views into the parent, over what it shows. */
    protected void attachBaseViews(ViewGroup parent) {
        if (parent == null) {
            return;
        }
        if (mRequestLayout.getParent() == null) {
            parent.addView(mRequestLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (mLoadingFailureLayout.getParent() == null) {
            parent.addView(mLoadingFailureLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Builds the loading and failure views, hidden, once. */
    protected void createBaseViews() {
        if (mRequestLayout == null) {
            mRequestLayout = BaseLoadingViews.createRequestLayout(mContext);
        }
        if (mLoadingFailureLayout == null) {
            mFailureRetryText = BaseLoadingViews.createRetryText(mContext);
            mLoadingFailureLayout = BaseLoadingViews.createFailureLayout(mContext, mFailureRetryText);
        }
    }

    /**
     * Shows the loading view. The content is hidden unless keepContent is true.
     */
    protected void showProgressView(boolean keepContent, View contentView) {
        initBaseViews();
        BaseLoadingViews.showOver(mRequestLayout, mLoadingFailureLayout);
        if (contentView != null) {
            contentView.setVisibility(keepContent ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the content and hides the loading and failure views; with fadeIn the content fades in.
     */
    protected void showContentView(boolean fadeIn, View contentView) {
        BaseLoadingViews.showContent(mRequestLayout, mLoadingFailureLayout, fadeIn, contentView);
    }

    /**
     * Shows the loading-failure view. The content is hidden unless keepContent is true.
     */
    protected void showLoadingFailureContainer(boolean keepContent, View contentView) {
        initBaseViews();
        BaseLoadingViews.showOver(mLoadingFailureLayout, mRequestLayout);
        if (contentView != null) {
            contentView.setVisibility(keepContent ? View.VISIBLE : View.GONE);
        }
    }

    public void showToast(String message) {
        CustomToast.showToast(mContext, message);
    }

    /** Shows the string; type is handed to CustomToast. */
    public void showToast(int resId, int type) {
        CustomToast.showToast(mContext, resId, type);
    }

    /** Leaves the screen. */
    public void goBack() {
        finish();
    }

    /** A swipe from left to right: back. */
    protected void left2Right() {
        goBack();
    }

    /** A swipe from right to left; screens that page on it override this. */
    protected void right2Left() {
    }

    @Override
    public void onBackPressed() {
        goBack();
    }
}
