/*
 * Holds at most one CommonNavigator as its only managed child and forwards a ViewPager's three
 * page-change callbacks to it, dropping them while none is set. Layout params given beforehand are
 * stored and reused when a navigator is attached, so setMagicLayoutParams and setNavigator may be
 * called in either order.
 */
package com.zenbefen.android.factory.views.tab.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Host of a tab navigator. The page-change callbacks of the ViewPager are passed on to it.
 */
public class MagicIndicator extends FrameLayout {

    private CommonNavigator navigator;
    private FrameLayout.LayoutParams magicLayoutParams;

    public MagicIndicator(Context context) {
        this(context, null);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        // Setting the same navigator again does nothing, so its titles are not rebuilt and its
        // selection is not reset.
        if (this.navigator == navigator) {
            return;
        }
        if (this.navigator != null) {
            removeView(this.navigator);
        }
        this.navigator = navigator;
        if (navigator != null) {
            addView(navigator, magicLayoutParams != null ? magicLayoutParams
                    : new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Rebuilding without keeping the selection puts the newly attached navigator on its
            // first tab.
            navigator.notifyDataSetChanged(false);
        }
    }

    /**
     * Layout params of the navigator inside this view (e.g. centred and as wide as its tabs).
     */
    public void setMagicLayoutParams(FrameLayout.LayoutParams params) {
        // Stored even without a navigator so that setNavigator applies them later; with none
        // stored the navigator fills this view.
        this.magicLayoutParams = params;
        if (navigator != null) {
            navigator.setLayoutParams(params);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }
}
