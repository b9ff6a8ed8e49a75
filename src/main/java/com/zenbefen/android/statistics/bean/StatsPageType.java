package com.zenbefen.android.statistics.bean;

/**
 * 统计来源页面类型，以 String.valueOf 的形式写入 come_from_which_pages
 */
public enum StatsPageType {
    news_detail,
    apps
}
