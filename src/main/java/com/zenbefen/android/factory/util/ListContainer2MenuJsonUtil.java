/*
 * Turns a JSON array of menu objects into ListContainer2MenuBean entries, copying five string
 * fields from each element.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ListContainer2MenuBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListContainer2MenuJsonUtil {
    /**
     * Missing keys become empty strings through optString. An element that is not an object, or
     * text that does not parse as an array, throws JSONException. That exception is caught, so the
     * caller gets the entries built before the failure, possibly none.
     */
    public static List<ListContainer2MenuBean> getMenuList(String json) {
        List<ListContainer2MenuBean> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                ListContainer2MenuBean bean = new ListContainer2MenuBean();
                JSONObject itemsobj = jsonArray.getJSONObject(i);
                bean.setId(itemsobj.optString("id"));
                bean.setTitle(itemsobj.optString("title"));
                bean.setIco(itemsobj.optString("ico"));
                bean.setOutlink(itemsobj.optString("outlink"));
                bean.setModule_id(itemsobj.optString("module_id"));
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
