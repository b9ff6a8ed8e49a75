package com.zenbefen.android.statistics.bean;

/**
 * 统计事件类型，以 String.valueOf 的形式写入上报数据
 */
public enum StatsEventType {
    click
}
