/*
 * Builds a small vertical menu of up to three text items, with a thin divider between neighbours.
 * Each item reports its fixed function code to the host's listener when tapped, and the menu
 * itself takes no action. A reference to the subscribe item is kept, so the host can relabel it
 * after the subscription changes. show only plays a scale-in animation on the content, so the host
 * still places the window with PopupWindow's own show methods.
 */
package com.zenbefen.android.factory.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Util;

/**
 * "More" menu of a harvest account page: subscribe or unsubscribe (function 0), add a shortcut to
 * the home screen (1, only when the module allows it) and the account card (2). The host hears the
 * choice through Harvest3MorePopListener.OnFunction(view, function).
 */
public class ModHarvestStyle3MorePop extends PopupWindow {

    private Context mContext;
    private LinearLayout contentLayout;
    private TextView mTv_harvest3_more_subscribe;
    /**
     * May be null. Taps are then ignored and the menu stays open.
     */
    private Harvest3MorePopListener harvest3MorePopListener;

    /**
     * The subscribe item is always first and the card item always last. The shortcut item sits
     * between them only when showShortcut is true, so the function codes, not the positions,
     * identify the items.
     */
    public ModHarvestStyle3MorePop(Context context, boolean hasSubed, boolean showShortcut) {
        super(context);
        this.mContext = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(Util.toDip(4));
        contentLayout.setBackgroundDrawable(bg);

        mTv_harvest3_more_subscribe = addItem(context.getString(hasSubed
                ? R.string.harvest3_more_subscribe_cancel : R.string.harvest3_more_subscribe), 0);
        if (showShortcut) {
            addItem(context.getString(R.string.views_harvest3_more_shortcut), 1);
        }
        addItem(context.getString(R.string.views_harvest3_more_card), 2);
        setContentView(contentLayout);
    }

    private TextView addItem(String text, final int function) {
        // The first item finds no children and gets no divider. Every later item gets a 1 px
        // divider above it, so dividers appear only between items.
        if (contentLayout.getChildCount() > 0) {
            View line = new View(mContext);
            line.setBackgroundColor(0xffeeeeee);
            contentLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        TextView item = new TextView(mContext);
        item.setText(text);
        item.setTextSize(14);
        item.setTextColor(0xff333333);
        item.setGravity(Gravity.CENTER);
        item.setPadding(Util.toDip(20), 0, Util.toDip(20), 0);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (harvest3MorePopListener != null) {
                    // The function code (0, 1 or 2) is what the listener receives as viewId. The
                    // menu does not dismiss itself, so the listener must do it.
                    harvest3MorePopListener.OnFunction(v, function);
                }
            }
        });
        // Every item has the same fixed size of 110 by 44 dp, so long labels are not widened.
        contentLayout.addView(item, new LinearLayout.LayoutParams(Util.toDip(110), Util.toDip(44)));
        return item;
    }

    public void setHarvest3MorePopListener(Harvest3MorePopListener harvest3MorePopListener) {
        this.harvest3MorePopListener = harvest3MorePopListener;
    }

    /**
     * New label of the subscribe item after the subscription changed.
     */
    public void setmTv_harvest3_more_subscribe(String text) {
        // Only changes the text. The host decides the new label after it has changed the
        // subscription.
        mTv_harvest3_more_subscribe.setText(text);
    }

    /**
     * Lets the menu grow out of its top right corner, under the "more" icon.
     */
    public void show() {
        // Grows from 30% to full size in 200 ms around the pivot (1, 0) relative to the content,
        // which is its top right corner.
        ScaleAnimation animation = new ScaleAnimation(0.3f, 1f, 0.3f, 1f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(200);
        contentLayout.startAnimation(animation);
    }

    public interface Harvest3MorePopListener {
        void OnFunction(View view, int viewId);
    }
}
