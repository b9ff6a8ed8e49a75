/*
 * Draws one rounded bar along the bottom edge of this view, placed from the title bounds and title
 * views handed over by the navigator. On each scroll callback it computes the bar's ends for the
 * current title and the next one according to the mode. It then blends between those ends by the
 * pager offset through the two interpolators, blends the colour the same way, and redraws. Until
 * the first scroll callback the bar rectangle is empty.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A line under the selected title that slides to the next title as the pager moves. Its width is
 * the title's width (MODE_MATCH_EDGE), the title's width less its padding (MODE_WRAP_CONTENT), or
 * lineWidth (MODE_EXACTLY). The start interpolator moves its left end, the end interpolator its
 * right end.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    /**
     * Any value other than MODE_EXACTLY or MODE_WRAP_CONTENT behaves like MODE_MATCH_EDGE in left
     * and right.
     */
    private int mode = MODE_MATCH_EDGE;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private float yOffset;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private List<Integer> colors;
    private List<Rect> titleBounds = new ArrayList<>();
    private List<View> titles = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    public LinePagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Defaults are 3 dp high and 10 dp wide, converted to pixels with the screen density; the
        // width is used only in MODE_EXACTLY.
        lineHeight = 3 * density;
        lineWidth = 10 * density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setStartInterpolator(Interpolator interpolator) {
        // A null interpolator falls back to linear, so onPageScrolled never meets a null
        // interpolator.
        this.startInterpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    public void setEndInterpolator(Interpolator interpolator) {
        this.endInterpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    /**
     * One colour per title (the last one repeats); the colour blends while sliding.
     */
    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds, List<View> titles) {
        // Both lists are kept by reference; onPageScrolled reads them by the same index, so they
        // must have the same length.
        this.titleBounds = titleBounds;
        this.titles = titles;
    }

    private float left(Rect bounds, View title) {
        switch (mode) {
            case MODE_EXACTLY:
                // Centres a lineWidth-wide bar on the title: bounds left 100 and width 80 with
                // lineWidth 30 give 125 here and 155 in right.
                return bounds.left + (bounds.width() - lineWidth) / 2;
            case MODE_WRAP_CONTENT:
                // Uses the title's own padding, so the bar spans only the area inside it.
                return bounds.left + title.getPaddingLeft();
            default:
                return bounds.left;
        }
    }

    private float right(Rect bounds, View title) {
        switch (mode) {
            case MODE_EXACTLY:
                return bounds.left + (bounds.width() + lineWidth) / 2;
            case MODE_WRAP_CONTENT:
                return bounds.right - title.getPaddingRight();
            default:
                return bounds.right;
        }
    }

    private int colorAt(int index) {
        if (colors == null || colors.isEmpty()) {
            // With no colours the bar is opaque black; an index past the end takes the last
            // colour.
            return 0xff000000;
        }
        return colors.get(Math.min(index, colors.size() - 1));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titleBounds == null || titleBounds.isEmpty()) {
            return;
        }
        // Both indices are clamped into the list, so on the last title next equals current and the
        // bar stays still.
        int current = Math.min(Math.max(position, 0), titleBounds.size() - 1);
        int next = Math.min(current + 1, titleBounds.size() - 1);
        Rect currentBounds = titleBounds.get(current);
        Rect nextBounds = titleBounds.get(next);
        float currentLeft = left(currentBounds, titles.get(current));
        float currentRight = right(currentBounds, titles.get(current));
        float nextLeft = left(nextBounds, titles.get(next));
        float nextRight = right(nextBounds, titles.get(next));
        // Left and right ends move through separate interpolators, so the bar can stretch and
        // shrink while sliding. Example, linear: left ends 100 and 200 at offset 0.5 give 150.
        float lineLeft = currentLeft + (nextLeft - currentLeft) * startInterpolator.getInterpolation(positionOffset);
        float lineRight = currentRight + (nextRight - currentRight) * endInterpolator.getInterpolation(positionOffset);
        // The bar sits yOffset above the bottom edge: height 48, lineHeight 3 and yOffset 0 give
        // top 45 and bottom 48.
        lineRect.set(lineLeft, getHeight() - lineHeight - yOffset, lineRight, getHeight() - yOffset);
        paint.setColor((Integer) argbEvaluator.evaluate(positionOffset, colorAt(current), colorAt(next)));
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws whatever rectangle the last scroll callback set; roundRadius rounds its corners.
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }
}
