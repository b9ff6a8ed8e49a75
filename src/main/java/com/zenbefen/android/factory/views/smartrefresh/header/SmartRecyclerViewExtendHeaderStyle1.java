/*
 * Shows a small spinner, a state hint and the time of the last finished refresh. Each state change
 * updates all three: the spinner is shown only while refreshing, and the time is recorded on
 * STATE_FINISH and shown from then on.
 */
package com.zenbefen.android.factory.views.smartrefresh.header;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Refresh style 0: a spinner over a state hint and the time of the last refresh.
 */
public class SmartRecyclerViewExtendHeaderStyle1 extends SmartRecyclerViewExtendBaseHeader {

    private ProgressBar progressBar;
    private TextView hintText;
    private TextView timeText;
    private long lastRefreshTime;

    public SmartRecyclerViewExtendHeaderStyle1(Context context, int headerHeight) {
        super(context, headerHeight);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        hintText = new TextView(context);
        hintText.setTextSize(14);
        hintText.setTextColor(Color.GRAY);
        timeText = new TextView(context);
        timeText.setTextSize(11);
        timeText.setTextColor(Color.GRAY);
        layout.addView(progressBar);
        layout.addView(hintText);
        layout.addView(timeText);
        // The content is exactly headerHeight tall and pinned to the bottom edge, so it stays next
        // to the list however far the frame is pulled.
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.BOTTOM));
        // Called directly because setState skips STATE_NONE, which is already the initial state.
        onStateChanged(STATE_NONE);
    }

    @Override
    protected void onStateChanged(int state) {
        hintText.setText(getStateText(state));
        // INVISIBLE rather than GONE keeps the spinner's space, so the texts don't jump.
        progressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : INVISIBLE);
        if (state == STATE_FINISH) {
            lastRefreshTime = System.currentTimeMillis();
        }
        // lastRefreshTime stays 0 until the first STATE_FINISH, so the time line is hidden before
        // any refresh has finished.
        if (lastRefreshTime > 0) {
            // Formatted as month-day hour:minute in the device's default locale and time zone.
            timeText.setText("上次更新 " + new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(lastRefreshTime)));
            timeText.setVisibility(VISIBLE);
        } else {
            timeText.setVisibility(GONE);
        }
    }
}
