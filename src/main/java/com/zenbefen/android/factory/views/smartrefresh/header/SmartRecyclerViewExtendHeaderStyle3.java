/*
 * Turns a lone spinner with the pull distance and spins it on its own while refreshing. It is
 * drawn at full opacity once a release would refresh, and at half opacity otherwise.
 */
package com.zenbefen.android.factory.views.smartrefresh.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.ProgressBar;

/**
 * Refresh style 3: only a spinner, which turns with the pull and spins while refreshing.
 */
public class SmartRecyclerViewExtendHeaderStyle3 extends SmartRecyclerViewExtendBaseHeader {

    private ProgressBar progressBar;

    public SmartRecyclerViewExtendHeaderStyle3(Context context, int headerHeight) {
        super(context, headerHeight);
        progressBar = new ProgressBar(context);
        // The spinner is 3/5 of headerHeight and is lifted by half the leftover height. For
        // example, headerHeight 100 gives size 60, lifted 20, so it is centred in the bottom 100
        // px.
        int size = headerHeight * 3 / 5;
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        progressBar.setTranslationY(-(headerHeight - size) / 2f);
        onStateChanged(STATE_NONE);
    }

    @Override
    public void onMoving(int offset) {
        if (state != STATE_REFRESHING) {
            // One full turn per headerHeight pulled. For example, 50 of 100 gives 180°. Math.max
            // keeps a zero height from dividing by zero.
            progressBar.setRotation(offset * 360f / Math.max(1, headerHeight));
        }
    }

    @Override
    protected void onStateChanged(int state) {
        progressBar.setIndeterminate(state == STATE_REFRESHING);
        // Fully opaque only when releasing would refresh or while refreshing.
        progressBar.setAlpha(state == STATE_REFRESHING || state == STATE_RELEASE_TO_REFRESH ? 1f : 0.5f);
    }
}
