/*
 * Keeps at most one floating video box at a time, held in static fields and attached straight to
 * the activity's decor view so it sits above the activity's content. openMediaFloat first removes
 * any existing box. It then builds a title bar and a standard player sized to half the screen
 * width at 16:9, adds the box at the bottom right, and only then sets the url. closeMediaFloat
 * destroys the player and detaches the box, and the close label calls it too.
 */
package com.zenbefen.android.factory.views.floatwindow.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

/**
 * Small floating player over the current screen for the media a page hands over: the bundle's
 * "url" plays in a box at the bottom right, with its "title"; a tap on the title opens "outlink",
 * the close button ends it. Opening another media replaces the box.
 */
public class MediaOpenFloat {

    /**
     * Static, so the box outlives the call that made it; it holds a view from the activity, and
     * closeMediaFloat clears it.
     */
    private static View floatView;
    private static VideoPlayerBase floatPlayer;

    public static void openMediaFloat(Context context, Bundle data) {
        // An Activity is needed for its window; a non-activity context, a missing bundle or an
        // empty url returns early and leaves any existing box in place.
        if (!(context instanceof Activity) || data == null || TextUtils.isEmpty(data.getString("url"))) {
            return;
        }
        // Removes the previous box first, so only one player exists at a time.
        closeMediaFloat();
        final Activity activity = (Activity) context;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();

        // Half the screen width at 16:9: a width of 1080 gives 540, and 540 * 9 / 16 is 4860 / 16,
        // which integer division cuts to 303.
        int width = Variable.WIDTH / 2;
        int height = width * 9 / 16;
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.BLACK);

        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(Util.toDip(6), Util.toDip(4), Util.toDip(6), Util.toDip(4));
        TextView title = new TextView(activity);
        title.setText(data.getString("title"));
        title.setTextColor(Color.WHITE);
        title.setTextSize(12);
        title.setSingleLine(true);
        final String outlink = data.getString("outlink");
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty outlink, tapping the title does nothing.
                if (!TextUtils.isEmpty(outlink)) {
                    Go2Util.goTo(activity, "", outlink, "", null);
                }
            }
        });
        // Width 0 with weight 1 lets the title take all the space left of the close label.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(activity);
        close.setText(R.string.views_float_close);
        close.setTextColor(Color.WHITE);
        close.setTextSize(12);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMediaFloat();
            }
        });
        bar.addView(close);
        box.addView(bar);

        floatPlayer = VideoPlayer.getVideoPlayerStandard(activity);
        floatPlayer.hideFullScreenBtn();
        floatPlayer.setProgramName(data.getString("title"));
        box.addView(floatPlayer, new LinearLayout.LayoutParams(width, height));

        // The box is as wide as the player, and its height wraps the bar plus the player;
        // Util.toDip converts the 10 right and 70 bottom offsets.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        params.rightMargin = Util.toDip(10);
        params.bottomMargin = Util.toDip(70);
        decor.addView(box, params);
        floatView = box;
        // The url is set only after the box is attached to the window.
        floatPlayer.setVideoUrl(data.getString("url"));
    }

    public static void closeMediaFloat() {
        // The player is destroyed before its box is removed; both statics end up null, so a second
        // call does nothing.
        if (floatPlayer != null) {
            floatPlayer.onDestroy();
            floatPlayer = null;
        }
        if (floatView != null && floatView.getParent() instanceof ViewGroup) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        floatView = null;
    }
}
