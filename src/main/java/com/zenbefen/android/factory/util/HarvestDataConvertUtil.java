/*
 * Converts the column list to TabData one to one, keeping its order; a null list gives an empty
 * list, and each element must be non-null because its name is read.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ModHarvestModuleBean;
import com.zenbefen.android.factory.bean.TabData;

import java.util.ArrayList;
import java.util.List;

/**
 * 政务号数据转换
 */
public class HarvestDataConvertUtil {

    /**
     * 子栏目转成栏目条的标签：名称为栏目名，标签对象为栏目本身
     */
    public static List<TabData> modGovData2Tab(List<ModHarvestModuleBean> columnData) {
        List<TabData> tabs = new ArrayList<>();
        if (columnData == null) {
            return tabs;
        }
        for (ModHarvestModuleBean bean : columnData) {
            tabs.add(new TabData(bean.getName(), bean));
        }
        return tabs;
    }
}
