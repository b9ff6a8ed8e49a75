/*
 * Turns HTML text into a short plain summary for sharing.
 */
package com.zenbefen.android.factory.utils;

import android.text.Html;
import android.text.TextUtils;

/**
 * 分享文字处理
 */
public class ShareUtils {
    private static final int MAX_SHARE_CONTENT_LENGTH = 100;

    /**
     * 去掉 HTML 标签和首尾空白，超过 100 字时截断并加省略号
     */
    public static String getShareContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // Tags are dropped before the length check, so the limit counts visible characters; e.g.
        // 150 characters become the first 100 plus "...", 103 in all.
        String text = Html.fromHtml(content).toString().trim();
        if (text.length() > MAX_SHARE_CONTENT_LENGTH) {
            text = text.substring(0, MAX_SHARE_CONTENT_LENGTH) + "...";
        }
        return text;
    }
}
