/*
 * Builds a plain dialog in code for privacy or permission notes. A padded TextView holding the
 * text is placed in an AlertDialog with two buttons. Each button closes the dialog and then calls
 * the matching callback method.
 */
package com.zenbefen.android.factory.util.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;

/**
 * 隐私 / 权限说明弹窗
 */
public class PermissionBaseUtil {

    /**
     * The dialog's answers: confirm for the positive button, cancle for the negative one.
     */
    public interface PermissionCallbck {
        void confirm();

        void cancle();
    }

    /**
     * 显示标题、说明（其中的网址可点）和两个按钮的弹窗。lineSpacingExtra 为行间距（dp），
     * textColor 为说明文字颜色（可为 null，保持默认）。点击外部不关闭。
     */
    public static void showPermissionPrivacy(Context context, String title, String content, String confirmText,
                                             String cancelText, float lineSpacingExtra, Integer textColor,
                                             final PermissionCallbck callback) {
        TextView contentView = new TextView(context);
        // 20 dp converted to pixels on each side, half of that on top and none at the bottom.
        int padding = Util.toDip(20);
        contentView.setPadding(padding, padding / 2, padding, 0);
        contentView.setText(content);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The cast drops the fraction, so 4.5 dp becomes 4 dp of extra spacing.
        contentView.setLineSpacing(Util.toDip((int) lineSpacingExtra), 1.0f);
        if (textColor != null) {
            contentView.setTextColor(textColor);
        }
        Linkify.addLinks(contentView, Linkify.WEB_URLS);
        // Without this movement method, the links that Linkify found would show but would not open
        // on tap.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        // The dialog is not cancelable, so the back key does not close it either; a button is the
        // only way out.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(contentView)
                .setCancelable(false)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.confirm();
                        }
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.cancle();
                        }
                    }
                })
                .show();
    }
}
