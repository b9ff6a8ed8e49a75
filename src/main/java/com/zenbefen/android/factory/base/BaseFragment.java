package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/**
 * Base of the app's fragments: the module's sign (argument "sign"), its config (module_data) and
 * API map (api_data), the database, request helper, the event bus (onEventMainThread), and a
 * loading view and a loading-failure view (with a retry text).
 */
public class BaseFragment extends Fragment {

    protected Context mContext;
    protected Activity mActivity;
    protected FinalDb fdb;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected DataRequestUtil mDataRequestUtil;
    protected LayoutInflater mLayoutInflater;
    protected View mContentView;

    /** Loading view, loading-failure view and its retry text. */
    protected View mRequestLayout;
    protected View mLoadingFailureLayout;
    protected TextView mFailureRetryText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mContext = mActivity;
        mLayoutInflater = LayoutInflater.from(mContext);
        if (getArguments() != null) {
            sign = getArguments().getString("sign");
        }
        fdb = FinalDb.create(mContext);
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        getModuleData();
        EventUtil.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    /** Reads the module's config and API map for {@link #sign}. */
    protected void getModuleData() {
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
    }

    /**
     * Events of the app's bus, on the main thread. Pages override it for the events they handle.
     */
    public void onEventMainThread(EventBean eventBean) {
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
     * Lays the loading and failure views over the content: into the content's own frame when
     * it has one (a FrameLayout or RelativeLayout), else into the content's parent.
     */
    protected void attachBaseViews(View contentView) {
        createBaseViews();
        if (contentView == null || mRequestLayout.getParent() != null
                && mRequestLayout.getRootView() == contentView.getRootView()) {
            return;
        }
        if (mRequestLayout.getParent() != null) {
            ((ViewGroup) mRequestLayout.getParent()).removeView(mRequestLayout);
        }
        if (mLoadingFailureLayout.getParent() != null) {
            ((ViewGroup) mLoadingFailureLayout.getParent()).removeView(mLoadingFailureLayout);
        }
        ViewGroup parent = null;
        if (contentView instanceof FrameLayout || contentView instanceof android.widget.RelativeLayout) {
            parent = (ViewGroup) contentView;
        } else if (contentView.getParent() instanceof FrameLayout
                || contentView.getParent() instanceof android.widget.RelativeLayout) {
            parent = (ViewGroup) contentView.getParent();
        }
        if (parent != null) {
            parent.addView(mRequestLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(mLoadingFailureLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Shows the loading view. The content is hidden unless keepContent is true.
     */
    public void showProgressView(boolean keepContent, View contentView) {
        attachBaseViews(contentView);
        BaseLoadingViews.showOver(mRequestLayout, mLoadingFailureLayout);
        if (contentView != null && contentView != mRequestLayout.getParent()) {
            contentView.setVisibility(keepContent ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the content and hides the loading and failure views; with fadeIn the content fades in.
     */
    public void showContentView(boolean fadeIn, View contentView) {
        BaseLoadingViews.showContent(mRequestLayout, mLoadingFailureLayout, fadeIn, contentView);
    }

    /**
     * Shows the loading-failure view. The content is hidden unless keepContent is true.
     */
    public void showLoadingFailureContainer(boolean keepContent, View contentView) {
        attachBaseViews(contentView);
        BaseLoadingViews.showOver(mLoadingFailureLayout, mRequestLayout);
        if (contentView != null && contentView != mLoadingFailureLayout.getParent()) {
            contentView.setVisibility(keepContent ? View.VISIBLE : View.GONE);
        }
    }

    public void showToast(String message) {
        CustomToast.showToast(mContext, message);
    }

    /** Leaves the page's screen. */
    public void goBack() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    /** A swipe from left to right: back. */
    public void left2Right() {
        goBack();
    }

    /** A swipe from right to left; pages that page on it override this. */
    public void right2Left() {
    }
}
