/*
 * Runs a paged image slider on a ViewPager whose pages are SliderImageViewItem views built in
 * advance. The order of calls matters: setShowTitle, userRoundedImageView, setTitles and
 * setPageIndicator must come before setImages or show, because setImages fixes rounding, title
 * visibility and titles into each slide, and show builds the indicator from pageIndicator. show
 * installs a fresh adapter over the views list, draws the indicator for slide 0, posts that
 * slide's colour and schedules turnTask. turnTask then advances one page every TURN_DELAY ms until
 * setPageStop or detaching removes it. Every page change, whether by touch or by the timer,
 * refreshes the indicator and posts the new slide's colour.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An image slider: setImages(count, callback) makes count slides, each filled by the callback,
 * show(..) puts them on screen and starts turning them every few seconds (setPageStart /
 * setPageStop). Below the slides a page indicator shows where it is (dots, or "n/total" for
 * indicator style 1). Slide titles come from setTitles or from the callback. With
 * setSlidesMainColor each slide posts its colour (Constants.CHANGE_ACTIONBAR_COLOR) when shown.
 */
public class SliderImageViewBase extends FrameLayout {

    /**
     * Milliseconds between automatic turns; also the wait before the first turn after show or
     * setPageStart.
     */
    private static final long TURN_DELAY = 4000;

    protected Context mContext;
    protected Map<String, String> module_data;
    protected int width;
    protected int height;
    private SlideViewPager viewPager;
    private LinearLayout dotLayout;
    private TextView numberView;
    /**
     * Holds the slides for as long as the adapter lives; the adapter only moves these same views
     * in and out of the pager.
     */
    private final ArrayList<SliderImageViewItem> views = new ArrayList<>();
    /**
     * Raw list kept only so callers can read it back through getSliderData; this class never reads
     * its contents.
     */
    private List sliderData;
    private List<String> titles;
    private List<Integer> slideColors;
    private String colorSign;
    private boolean showTitle = true;
    private boolean roundedImage;
    /**
     * 0 shows dots; any other value shows the n/total text.
     */
    private int pageIndicator;
    /**
     * Gate checked by turnTask; setPageStart sets it and setPageStop clears it.
     */
    private boolean playing;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling when paused or when there are fewer than two slides; only
            // setPageStart resumes the turning.
            if (!playing || views.size() < 2) {
                return;
            }
            // Wraps from the last slide to the first and jumps there without animation: with 3
            // slides at item 2, next is 3, so the pager goes to 0 with smooth scrolling off.
            int next = viewPager.getCurrentItem() + 1;
            viewPager.setCurrentItem(next >= views.size() ? 0 : next, next < views.size());
            // Reschedules itself, so as long as play continues exactly one run stays pending.
            postDelayed(this, TURN_DELAY);
        }
    };

    public SliderImageViewBase(Context context) {
        super(context);
        mContext = context;
        viewPager = new SlideViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotLayout = new LinearLayout(context);
        dotLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        dotParams.setMargins(0, 0, dp(12), dp(12));
        addView(dotLayout, dotParams);
        numberView = new TextView(context);
        numberView.setTextColor(Color.WHITE);
        numberView.setTextSize(12);
        numberView.setVisibility(GONE);
        // Copies the dot parameters, so the n/total text sits in the same bottom-right corner.
        addView(numberView, new LayoutParams(dotParams));
        // Fires for timer turns and touch swipes alike, which keeps the indicator and the posted
        // colour in step with the slide on screen.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
                postSlideColor(position);
            }
        });
    }

    private int dp(float value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Module settings and the slider's size in pixels.
     */
    public void setAttr(Context context, Map<String, String> module_data, int width, int height) {
        // Replaces the constructor's context; slides and dots built later use this one.
        this.mContext = context;
        this.module_data = module_data;
        this.width = width;
        this.height = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces this exact pixel size only when both sizes are positive; CompUtil passes 0 and 0,
        // which leaves the parent's measure specs in charge.
        if (width > 0 && height > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 0: dots; 1: "n/total".
     */
    public void setPageIndicator(int pageIndicator) {
        this.pageIndicator = pageIndicator;
    }

    public void userRoundedImageView(boolean rounded) {
        this.roundedImage = rounded;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    /**
     * The items the slides stand for (read back with getSliderData).
     */
    public void setHeadItems(List items) {
        // Writes the same field as setSliderData, so whichever of the two runs last wins.
        this.sliderData = items;
    }

    /**
     * The data of the slides, kept for the callback to read back; titles as setTitles.
     */
    public void setSliderData(List data, List<String> titles) {
        this.sliderData = data;
        // A null titles list leaves any earlier titles in place.
        if (titles != null) {
            this.titles = titles;
        }
    }

    public List getSliderData() {
        return sliderData;
    }

    /**
     * Colours are matched to slides by index; a slide beyond the end of the list posts nothing.
     * sign is sent as the first argument of each event.
     */
    public void setSlidesMainColor(List<Integer> colors, String sign) {
        this.slideColors = colors;
        this.colorSign = sign;
    }

    public void setForbitScroll(boolean forbid) {
        // Blocks paging by touch only; the timer still turns the slides.
        viewPager.forbidScroll = forbid;
    }

    public int getCurrentPos() {
        return viewPager.getCurrentItem();
    }

    /**
     * Makes count slides and has the callback fill each one.
     */
    public void setImages(int count, LoadImageCallback callback) {
        // Drops the earlier slides; the pager only sees the new ones once show sets a new adapter.
        views.clear();
        for (int i = 0; i < count; i++) {
            SliderImageViewItem item = new SliderImageViewItem(mContext, module_data);
            item.setRounded(roundedImage);
            item.initView();
            // Title visibility and title text are fixed here from the current settings; changing
            // those settings later does not affect slides already built.
            item.slider_suspend_view.setVisibility(showTitle ? VISIBLE : GONE);
            if (titles != null && i < titles.size()) {
                item.getSuspend_title().setText(titles.get(i));
            }
            if (callback != null) {
                // Runs after the default title is set, so the callback can overwrite it; it can
                // also read getSliderData.
                callback.loadImage(i, item);
            }
            views.add(item);
        }
    }

    /**
     * Puts the slides on screen from the first one and starts turning them.
     */
    public void show(Context context) {
        // A new adapter is installed each time because setImages may have rebuilt the views list.
        viewPager.setAdapter(new SlideAdapter());
        viewPager.setCurrentItem(0, false);
        buildIndicator();
        // Called directly because selecting slide 0 while the pager is already at 0 does not fire
        // onPageSelected.
        updateIndicator(0);
        postSlideColor(0);
        setPageStart(context);
    }

    public void setPageStart(Context context) {
        playing = true;
        // Clears any pending turn first, so repeated calls leave a single scheduled run and
        // restart the full delay.
        removeCallbacks(turnTask);
        postDelayed(turnTask, TURN_DELAY);
    }

    public void setPageStop() {
        playing = false;
        removeCallbacks(turnTask);
    }

    private void buildIndicator() {
        dotLayout.removeAllViews();
        // With one slide or none, neither indicator shows.
        boolean several = views.size() > 1;
        dotLayout.setVisibility(several && pageIndicator == 0 ? VISIBLE : GONE);
        numberView.setVisibility(several && pageIndicator != 0 ? VISIBLE : GONE);
        // The text style needs no dots, so the dot row stays empty and the loop in updateIndicator
        // does nothing.
        if (pageIndicator != 0) {
            return;
        }
        for (int i = 0; i < views.size(); i++) {
            View dot = new View(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(5);
            dotLayout.addView(dot, params);
        }
    }

    private void updateIndicator(int position) {
        // The text is set even when hidden; position 0 of 5 slides reads 1/5.
        numberView.setText((position + 1) + "/" + views.size());
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            // Each update makes a new oval for every dot: opaque white for the current slide and
            // half-transparent white for the others.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : 0x80ffffff);
            dotLayout.getChildAt(i).setBackground(dot);
        }
    }

    private void postSlideColor(int position) {
        // Nothing is posted when there is no colour list or when the position lies past its end.
        if (slideColors != null && position < slideColors.size()) {
            EventUtil.getInstance().post(colorSign, Constants.CHANGE_ACTIONBAR_COLOR, slideColors.get(position));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending turn; playing keeps its value, so after reattaching nothing turns
        // until setPageStart runs again.
        removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    private class SlideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            // ViewPager can instantiate a page before destroying its old copy, so the slide is
            // detached from any parent first; adding a view that already has a parent throws.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the slide; it stays in views and is reused.
            container.removeView((View) object);
        }
    }

    /**
     * ViewPager whose paging by touch can be switched off.
     */
    private static class SlideViewPager extends ViewPager {

        /**
         * When true, both touch hooks return false, so the pager neither intercepts nor handles
         * drags.
         */
        boolean forbidScroll;

        SlideViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return !forbidScroll && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return !forbidScroll && super.onTouchEvent(ev);
        }
    }
}
