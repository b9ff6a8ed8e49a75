package com.zenbefen.android.factory.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Opens a small popup of the given view next to an anchor (the player's rate switcher).
 */
public class CustomPopup {

    /** Shows the popup above the anchor. */
    public static final int SHOW_ABOVE = 1;

    /**
     * Shows contentView in a width x height popup, above the anchor for type SHOW_ABOVE and below
     * it otherwise, moved xoff to the right. A null background is transparent. The listener hears
     * when the popup closes.
     */
    public static PopupWindow initPopupWindow(View contentView, View anchor, int type, int width, int height,
                                              int xoff, Drawable background, final PopTouchListener listener) {
        PopupWindow popupWindow = new PopupWindow(contentView, width, height, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(background != null ? background : new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.setOnDismissListener();
                }
            }
        });
        if (type == SHOW_ABOVE) {
            popupWindow.showAsDropDown(anchor, xoff, -(anchor.getHeight() + height));
        } else {
            popupWindow.showAsDropDown(anchor, xoff, 0);
        }
        return popupWindow;
    }

    public interface PopTouchListener {
        void setOnDismissListener();
    }
}
