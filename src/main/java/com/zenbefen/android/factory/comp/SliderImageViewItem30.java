/*
 * Builds one carousel page from layered children: a center-cropped image, an initially empty
 * layout that receives the shared video view, a 64dp text background along the bottom, and a
 * bottom-aligned title of up to two lines. For pages with a video, a mute toggle icon is created
 * on demand at the title's top-left, and the title text is indented to make room for it. Tapping
 * the icon flips the local mute flag, updates the icon and reports the new state through
 * MuteStateCallback, while makeMute resets the state when the page becomes selected.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.slider16.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.Map;

public class SliderImageViewItem30 extends SliderImageViewItem {
    private static final int TITLE_LINES = 2;
    /**
     * Set by the carousel; while it is null, tapping the icon only toggles the local state.
     */
    private MuteStateCallback mMuteStateCallback;
    private ImageView ivMute;
    /**
     * Starts muted, matching the player, which is also created in mute mode.
     */
    private boolean mute = true;
    private RelativeLayout videoLayout;

    public SliderImageViewItem30(Context context, Map<String, String> module_data) {
        super(context, module_data);
    }

    /**
     * Children are added bottom to top and later children draw over earlier ones, so the video
     * covers the image, and the text background and title lie over the video.
     */
    @Override
    protected void initView() {
        imageView = new ImageView(mContext, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(imageView, params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        videoLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(videoLayout, layoutParams);

        View txtBg = new View(getContext());
        txtBg.setBackgroundResource(R.drawable.comp_slider_30_txt_bg);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(64));
        rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(txtBg, rl);

        initSliderTitleView();
    }

    /**
     * Creates the icon only on first use, so later calls just swap its drawable to match the mute
     * flag.
     */
    private void updateMuteIcon() {
        if (null == ivMute) {
            ivMute = new ImageView(getContext());
            ivMute.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    mute = !mute;
                    updateMuteIcon();
                    if (null != mMuteStateCallback) {
                        mMuteStateCallback.onMuteStateChanged(mute);
                    }

                }
            });
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(SizeUtils.dp2px(30),
                    SizeUtils.dp2px(30));
            lp.setMargins(SizeUtils.dp2px(10), 0, 0, 0);
            // Anchored to the title's top edge through R.id.title, which initSliderTitleView
            // assigns; the 10dp left margin matches the title's own left margin, so the icon sits
            // over the start of the title.
            lp.addRule(RelativeLayout.ALIGN_TOP, R.id.title);
            addView(ivMute, lp);
        }
        ivMute.setImageResource(mute ? R.drawable.comp_slider_30_pause : R.drawable.comp_slider_30_play);
    }

    @Override
    protected void initSliderTitleView() {
        // Colour and font size come from module_data, with white and 18sp as the defaults.
        int title_color = ConfigureUtils.getMultiColor(module_data, "attrs/CompSlider/title_textColor", "#ffffff");
        int title_font_size = ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/title_font_size", 18);
        boolean isTitleBold = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/isTitleBold", "1"));
        titleView = Util.getNewTextView(getContext());
        titleView.setId(R.id.title);
        titleView.setTextColor(title_color);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, title_font_size);
        titleView.setMaxLines(TITLE_LINES);
        if (isTitleBold) {
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        titleView.setGravity(Gravity.START | Gravity.TOP);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        int padding = SizeUtils.dp2px(10);
        params.setMargins(padding, 0, padding, SizeUtils.dp2px(14));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(titleView, params);
        // Runs on every draw, and whenever the title fits on one line it sets a 4dp top padding.
        titleView.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                int lines = titleView.getLineCount();
                if (lines == 1) {
                    titleView.setPadding(0, SizeUtils.dp2px(4), 0, 0);
                }
            }
        });
    }

    public RelativeLayout getVideoLayout() {
        return videoLayout;
    }

    public void setTitleAndMuteIcon(String title, boolean hasVideo) {
        // Seven leading spaces push the text right so the 30dp icon laid over the title's start
        // does not cover it; without a video the title is shown as given and no icon is created.
        titleView.setText(hasVideo ? "       " + title : title);
        if (hasVideo) {
            updateMuteIcon();
        }
    }

    public void setMuteStateCallback(MuteStateCallback muteStateCallback) {
        mMuteStateCallback = muteStateCallback;
    }

    /**
     * Also creates the icon if it does not exist yet.
     */
    public void makeMute() {
        mute = true;
        updateMuteIcon();
    }

    /**
     * Receives the new state after each tap, where true means muted.
     */
    public interface MuteStateCallback {
        void onMuteStateChanged(boolean mute);
    }
}
