/*
 * Animates a centred single-line text title between a normal look and a selected look from a
 * single fraction, driven by the navigator's selection and scroll callbacks. Selection and
 * deselection jump to the ends of that range. Enter and leave follow the pager offset, so the
 * leaving title and the entering title add up to one.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A tab title whose colour, size and opacity move from normal to selected as the pager comes to
 * its page: selected it has selectedColor, maxScale and full opacity; otherwise normalColor,
 * scale 1 and normalAlpha.
 */
public class ScaleTransitionPagerTitleView extends TextView implements IPagerTitleView {

    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    protected int normalColor = 0xff999999;
    protected int selectedColor = 0xff000000;
    protected float maxScale = 1.0f;
    protected float normalAlpha = 1.0f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Horizontal padding of 10 dp, converted with the screen density; a navigator with
        // non-zero item padding replaces it.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setNormalAlpha(float normalAlpha) {
        this.normalAlpha = normalAlpha;
    }

    /**
     * Shows the title fraction of the way from normal (0) to selected (1).
     */
    protected void showSelection(float fraction) {
        setTextColor((Integer) argbEvaluator.evaluate(fraction, normalColor, selectedColor));
        // Colour, scale and alpha all move linearly with fraction: maxScale 1.2 and normalAlpha
        // 0.6 at fraction 0.5 give scale 1.1 and alpha 0.8.
        float scale = 1 + (maxScale - 1) * fraction;
        setScaleX(scale);
        setScaleY(scale);
        setAlpha(normalAlpha + (1 - normalAlpha) * fraction);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        showSelection(1);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        showSelection(0);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        showSelection(enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Leaving mirrors entering: at offset 0.3 the leaving title shows 0.7 and the entering one
        // 0.3.
        showSelection(1 - leavePercent);
    }
}
