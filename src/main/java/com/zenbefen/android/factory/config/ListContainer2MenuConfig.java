package com.zenbefen.android.factory.config;

/**
 * 内容聚合 2 的"我的服务"宫格设置
 */
public class ListContainer2MenuConfig {
    /**
     * 首页宫格列数
     */
    public static int homeUserNumColumns = 4;
    /**
     * 首页显示的自选服务个数（最后一格是"更多"），也是自选服务的上限
     */
    public static int homeUserSize = 7;
    /**
     * 编辑页"我的服务"宫格列数
     */
    public static int choiceUserNumColumns = 4;
}
