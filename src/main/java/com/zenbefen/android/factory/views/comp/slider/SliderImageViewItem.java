/*
 * Builds one slide as a frame: a centre-cropped image that fills it, and on top of it a 48dp bar
 * along the bottom edge holding a one-line title. The bar's gradient runs from translucent black
 * at the bottom to clear at the top. The constructor only stores its inputs. initView must be
 * called after setRounded to create the views, and the getters return null until it has run.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Map;

/**
 * One slide: the image, and over its lower edge a shaded bar (the suspend view) with the title.
 */
public class SliderImageViewItem extends FrameLayout {

    protected Context mContext;
    protected Map<String, String> module_data;
    protected ImageView imageView;
    protected TextView titleView;
    protected View slider_suspend_view;
    /**
     * Read only in initView, so it must be set before that call.
     */
    private boolean rounded;

    public SliderImageViewItem(Context context, Map<String, String> module_data) {
        super(context);
        this.mContext = context;
        this.module_data = module_data;
    }

    void setRounded(boolean rounded) {
        this.rounded = rounded;
    }

    protected int dp(float value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    protected void initView() {
        // A rounded slide uses a RoundedImageView with a 6dp corner radius; otherwise the slide
        // uses a plain ImageView.
        if (rounded) {
            RoundedImageView roundedImageView = new RoundedImageView(mContext);
            roundedImageView.setCornerRadius(dp(6));
            imageView = roundedImageView;
        } else {
            imageView = new ImageView(mContext);
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The title bar is added after the image, so it draws over it.
        initSliderTitleView();
    }

    protected void initSliderTitleView() {
        FrameLayout suspend = new FrameLayout(mContext);
        suspend.setBackground(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{0x99000000, 0x00000000}));
        titleView = new TextView(mContext);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(15);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // The 60dp right padding keeps the title out of the bottom-right area where
        // SliderImageViewBase places its page indicator.
        titleView.setPadding(dp(12), 0, dp(60), dp(8));
        suspend.addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        slider_suspend_view = suspend;
        addView(suspend, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48), Gravity.BOTTOM));
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * The title bar, or null when the slider shows no titles.
     */
    public View getSlider_suspend_view() {
        // SliderImageViewBase sets the bar's visibility in setImages; a hidden bar and a bar not
        // yet built both give null.
        return slider_suspend_view != null && slider_suspend_view.getVisibility() == VISIBLE ? slider_suspend_view : null;
    }

    public TextView getSuspend_title() {
        return titleView;
    }
}
