package com.zenbefen.android.factory.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.R;

/**
 * The loading view and the loading-failure view (with its retry text) that BaseActivity and
 * BaseFragment lay over their content, and the switching between them and the content.
 */
final class BaseLoadingViews {

    private BaseLoadingViews() {
    }

    /** The loading view: a progress spinner in the middle, hidden. */
    static View createRequestLayout(Context context) {
        FrameLayout request = new FrameLayout(context);
        request.setClickable(true);
        ProgressBar progressBar = new ProgressBar(context);
        request.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        request.setVisibility(View.GONE);
        return request;
    }

    /** The retry text of the loading-failure view. */
    static TextView createRetryText(Context context) {
        TextView retryText = new TextView(context);
        retryText.setText(R.string.spine_retry);
        retryText.setTextColor(0xff666666);
        retryText.setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        retryText.setPadding(padding, padding, padding, padding);
        return retryText;
    }

    /** The loading-failure view: the failure message above the retry text, hidden. */
    static View createFailureLayout(Context context, TextView retryText) {
        LinearLayout failure = new LinearLayout(context);
        failure.setOrientation(LinearLayout.VERTICAL);
        failure.setGravity(Gravity.CENTER);
        failure.setBackgroundColor(Color.WHITE);
        failure.setClickable(true);
        TextView message = new TextView(context);
        message.setText(R.string.spine_load_failure);
        message.setTextColor(0xff999999);
        message.setGravity(Gravity.CENTER);
        failure.addView(message);
        failure.addView(retryText);
        failure.setVisibility(View.GONE);
        return failure;
    }

    /** Shows one of the two views on top and hides the other. */
    static void showOver(View shown, View hidden) {
        hidden.setVisibility(View.GONE);
        shown.setVisibility(View.VISIBLE);
        shown.bringToFront();
    }

    /**
     * Shows the content and hides the loading and failure views; with fadeIn the content fades in.
     */
    static void showContent(View requestLayout, View failureLayout, boolean fadeIn, View contentView) {
        if (requestLayout != null) {
            requestLayout.setVisibility(View.GONE);
        }
        if (failureLayout != null) {
            failureLayout.setVisibility(View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
            if (fadeIn) {
                contentView.setAlpha(0f);
                contentView.animate().alpha(1f).setDuration(300).start();
            }
        }
    }
}
