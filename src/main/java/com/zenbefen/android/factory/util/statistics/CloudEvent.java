package com.zenbefen.android.factory.util.statistics;

/**
 * 云统计内容事件，以 String.valueOf 的形式作为 content_event 上报
 */
public enum CloudEvent {
    click,
    like
}
