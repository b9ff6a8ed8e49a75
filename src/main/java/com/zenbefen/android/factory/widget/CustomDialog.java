/*
 * Wraps an Android Dialog in one of two ways, chosen by the constructor. The one-argument
 * constructor builds a white rounded card with a hidden title, a hidden message, a divider and a
 * button row, and show() displays it at a fixed share of the screen width. The three-argument
 * constructor shows a view supplied by the caller. That view is displayed through
 * showOfTypeTwoView or showOfCommentPopDialogView as a full-width window at the bottom. The title,
 * message and button methods use views that only the message constructor creates.
 */
package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;

/**
 * The app's dialog. Either it shows a view of the caller's (bottom sheet or comment box), or it is
 * a message dialog with a title, a message and a row of buttons built from code.
 */
public class CustomDialog {

    private Context mContext;
    private Dialog dialog;

    private LinearLayout messageLayout;
    private TextView titleView;
    private TextView messageView;
    private LinearLayout buttonLayout;

    /**
     * Message dialog: set title, message and buttons, then show().
     */
    public CustomDialog(Context context) {
        this.mContext = context;
        dialog = new Dialog(context);
        // The platform title bar is removed so only the card shows; requestWindowFeature has to
        // come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        messageLayout = new LinearLayout(context);
        messageLayout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(Util.toDip(8));
        messageLayout.setBackgroundDrawable(bg);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(0xff333333);
        titleView.setPadding(Util.toDip(20), Util.toDip(18), Util.toDip(20), 0);
        // Title and message start hidden, so an unset one takes no space; setTitle and setMessage
        // reveal them.
        titleView.setVisibility(View.GONE);
        messageLayout.addView(titleView);

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(0xff666666);
        messageView.setPadding(Util.toDip(20), Util.toDip(15), Util.toDip(20), Util.toDip(18));
        messageView.setVisibility(View.GONE);
        messageLayout.addView(messageView);

        View line = new View(context);
        line.setBackgroundColor(0xffe5e5e5);
        // A 1-pixel grey line separates the text from the buttons.
        messageLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        messageLayout.addView(buttonLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(45)));

        dialog.setContentView(messageLayout);
    }

    /**
     * Dialog showing the given view with the given theme.
     */
    public CustomDialog(Context context, View view, int theme) {
        this.mContext = context;
        // The theme is passed straight to the Dialog; the message views stay null with this
        // constructor.
        dialog = new Dialog(context, theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        dissmissDialog(dialog);
    }

    public static void dissmissDialog(Dialog dialog) {
        // Dismisses only a dialog that is showing, so calling it twice or with null does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setDialogCancleable(boolean cancelable) {
        // One switch covers both the back key and touches outside the window.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setTitle(String title, float textSize) {
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setMessage(String message, float textSize) {
        messageView.setText(message);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        messageView.setVisibility(View.VISIBLE);
    }

    /**
     * Adds a button at the end of the button row. A tap runs the listener (when given) and closes
     * the dialog.
     */
    public void addButton(String text, final View.OnClickListener listener) {
        // A 1-pixel divider goes before every button but the first.
        if (buttonLayout.getChildCount() > 0) {
            View divider = new View(mContext);
            divider.setBackgroundColor(0xffe5e5e5);
            buttonLayout.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        TextView button = new TextView(mContext);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(16);
        button.setTextColor(0xff333333);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, so anything the listener opens
                // appears after this dialog is gone.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // Width 0 with weight 1 gives every button an equal share of the row.
        buttonLayout.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Shows the message dialog at 80 percent of the screen width.
     */
    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The window size is set after show(); on a screen 1080 pixels wide the dialog is 864
            // wide, and its height follows the content.
            window.setLayout((int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Shows the caller's view as a full-width sheet at the bottom of the screen.
     */
    public void showOfTypeTwoView() {
        // ADJUST_PAN moves the window so a focused field stays visible, without resizing it.
        showAtBottom(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Shows the caller's view (a comment box) at the bottom, pushed up by the keyboard.
     */
    public void showOfCommentPopDialogView() {
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the bottom-aligned comment
        // box sits above it.
        showAtBottom(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void showAtBottom(int softInputMode) {
        Window window = dialog.getWindow();
        if (window != null) {
            // Gravity, the transparent background and the keyboard mode are set before show(), the
            // full width after it.
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setSoftInputMode(softInputMode);
        }
        dialog.show();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
