/*
 * Builds a pull-to-refresh header: it inflates a layout with an optional ad banner above a refresh
 * icon and hint text, sizes them from app configuration, and answers the refresh widget's
 * IHeaderCallBack calls. The normal, ready and refreshing state calls swap the hint text. Finish
 * and header-move events go to a RecyclerHeaderMoveListener if one has been set, and are dropped
 * otherwise. Static values in Variable decide whether the ad shows, which image it loads, and
 * whether the icon and hint stack vertically.
 */
package com.zenbefen.android.factory.views.xrefreshview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.callback.IHeaderCallBack;
import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

public class XRefreshViewExtendHeaderStyle2 extends LinearLayout implements IHeaderCallBack {

    private LinearLayout mContainer;
    private ImageView mADImageView;
    private LinearLayout mHeaderContent;
    private ImageView mArrowImageView;
    private TextView mHintTextView;

    private RecyclerHeaderMoveListener headerMoveListener;

    /**
     * Kept so initADImage can pass it to the image loader.
     */
    private Context context;

    public XRefreshViewExtendHeaderStyle2(Context context) {
        super(context);
        initView(context);
    }

    public XRefreshViewExtendHeaderStyle2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        // Inflated without a parent, so the layout's root params are ignored; the view is then
        // added to this header, and only after that can the findViewById calls below find the
        // children.
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        addView(mContainer);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mHeaderContent = (LinearLayout) findViewById(R.id.xlistview_header_content);
        mADImageView = (ImageView) findViewById(R.id.xlistview_header_adimage);
        mArrowImageView = (ImageView) findViewById(R.id.xlistview_header_arrow);
        mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        // Must run after mADImageView is looked up, because it reads that view's layout params.
        initADImage();
        // The params are changed in place before the view has been laid out, so the first measure
        // pass picks up the new sizes without a setLayoutParams call.
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) mArrowImageView.getLayoutParams();
        layoutParam.width = getRefreshIconSize(0);
        layoutParam.height = getRefreshIconSize(1);
        LinearLayout.LayoutParams header_layoutParam = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
        // The content box is the icon plus 30dp on each axis; with the default "22,22" the icon is
        // 22dp square and the box is 52dp square.
        header_layoutParam.width = getRefreshIconSize(0) + Util.dip2px(30f);
        header_layoutParam.height = getRefreshIconSize(1) + Util.dip2px(30f);
        ThemeUtil.setThemeGifResource(context, mArrowImageView, "list_refresh_logo");
        // Style "2" stacks the hint under the icon and adds a small top gap; any other value keeps
        // the inflated orientation.
        if (TextUtils.equals("2", Variable.HGRefreshStyle)) {
            mHeaderContent.setOrientation(VERTICAL);
            mHintTextView.setPadding(0, Util.toDip(2), 0, 0);
        }
    }

    private void initADImage() {
        if (Variable.HAS_REFRESH_AD) {
            Util.setVisibility(mADImageView, View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mADImageView.getLayoutParams();
            // The banner is 30% of Variable.WIDTH tall; for a width of 1080 that is 324 px, and
            // the image is requested at 1080x324.
            layoutParams.height = (int) (Variable.WIDTH * 0.3);
            mADImageView.setLayoutParams(layoutParams);
            // With no URL the banner still takes its space but shows no loaded image.
            if (!TextUtils.isEmpty(Variable.PULL_DOWN_AD)) {
                ImageLoaderUtil.loadingImg(context, Variable.PULL_DOWN_AD, mADImageView, Variable.WIDTH, (int) (Variable.WIDTH * 0.3));
            }
        }
    }

    /**
     * @param index 0表示宽 1表示高
     */
    private int getRefreshIconSize(int index) {
        // The config value is "width,height" in dp, with each part a plain integer;
        // Integer.valueOf throws on anything else.
        String RefreshIconSize = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/RefreshIconSize", "22,22");
        String[] RefreshIconSizes = RefreshIconSize.split(",");
        int size = Util.dip2px(22);
        // Missing parts fall back to 22dp; for the value "30", index 0 gives 30dp and index 1
        // gives 22dp.
        if (RefreshIconSizes.length > index) {
            size = Util.dip2px(Integer.valueOf(RefreshIconSizes[index]));
        }
        return size;
    }

    @Override
    public void setRefreshTime(long lastRefreshTime) {

    }

    @Override
    public void onStateNormal() {
        mHintTextView.setText(R.string.xlistview_header_hint_normal);
    }

    @Override
    public void onStateReady() {
        mHintTextView.setText(R.string.xlistview_header_hint_ready);
    }

    @Override
    public void onStateRefreshing() {
        mHintTextView.setText(R.string.xlistview_header_hint_loading);
    }

    @Override
    public void onStateFinish(boolean success) {
        // Finish only notifies the listener; the hint text keeps whatever the last state set.
        if (headerMoveListener != null) {
            headerMoveListener.onStateFinish();
        }
    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY, int deltaY) {
        if (headerMoveListener != null) {
            headerMoveListener.onHeaderMove(headerMovePercent, offsetY, deltaY);
        }
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public int getHeaderHeight() {
        // This is the measured height, so it is 0 until the header has been through a measure
        // pass.
        return getMeasuredHeight();
    }

    @Override
    public void setHeaderMoveListener(RecyclerHeaderMoveListener headerMoveListener) {
        this.headerMoveListener = headerMoveListener;
    }
}
