/*
 * Builds one Harvest5ItemBean per JSON object in the array, in array order, and leaves all field
 * mapping to NewsJsonUtil.setItemBaseBean.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.Harvest5ItemBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 政务号（样式 5）栏目内容列表解析：一个内容数组，每条与新闻列表的内容字段相同（见 NewsJsonUtil）
 */
public class Harvest5JsonUtil {

    public static ArrayList<Harvest5ItemBean> getItemBeanList(JSONArray array) {
        ArrayList<Harvest5ItemBean> list = new ArrayList<>();
        // A null array gives an empty list rather than null.
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Entries that are not JSON objects are skipped, so the result can be shorter than the
            // array.
            if (item == null) {
                continue;
            }
            Harvest5ItemBean bean = new Harvest5ItemBean();
            NewsJsonUtil.setItemBaseBean(bean, item);
            list.add(bean);
        }
        return list;
    }
}
