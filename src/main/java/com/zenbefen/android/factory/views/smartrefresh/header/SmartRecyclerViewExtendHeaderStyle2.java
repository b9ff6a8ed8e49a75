package com.zenbefen.android.factory.views.smartrefresh.header;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Refresh styles 1 and 2: a spinner beside the state hint, in one row.
 */
public class SmartRecyclerViewExtendHeaderStyle2 extends SmartRecyclerViewExtendBaseHeader {

    private ProgressBar progressBar;
    private TextView hintText;

    public SmartRecyclerViewExtendHeaderStyle2(Context context, int headerHeight) {
        super(context, headerHeight);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        hintText = new TextView(context);
        hintText.setTextSize(14);
        hintText.setTextColor(Color.GRAY);
        hintText.setPadding(headerHeight / 5, 0, 0, 0);
        layout.addView(progressBar);
        layout.addView(hintText);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.BOTTOM));
        onStateChanged(STATE_NONE);
    }

    @Override
    protected void onStateChanged(int state) {
        hintText.setText(getStateText(state));
        progressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
    }
}
