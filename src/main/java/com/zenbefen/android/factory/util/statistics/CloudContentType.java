package com.zenbefen.android.factory.util.statistics;

/**
 * 云统计内容类型，以 String.valueOf 的形式写入 content_type
 */
public enum CloudContentType {
    content,
    live
}
