/*
 * Caches list-container menu data in shared preferences through a single lazily created instance,
 * and rebuilds menu beans from it. Raw server JSON is stored as-is under two fixed keys, one for
 * the full two-level menu and one for the index menu, and is parsed only when read back.
 * Caller-chosen keys hold Gson output of bean lists, which getData reads back through
 * ListContainer2MenuJsonUtil. Each reader returns an empty list when nothing is stored and keeps
 * the entries parsed before a parse error.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenbefen.android.factory.bean.ListContainer2ItemBean;
import com.zenbefen.android.factory.bean.ListContainer2MenuBean;
import com.zenbefen.android.factory.listcontainer2.ListContainer2DataUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListContainer2MenuSRUtil {
    private SharedPreferenceService mSpService;
    /**
     * The context passed to the first getInstance call backs the shared instance; later calls
     * ignore their context argument.
     */
    private static ListContainer2MenuSRUtil util;

    private ListContainer2MenuSRUtil(Context mContext) {
        mSpService = SharedPreferenceService.getInstance(mContext);
    }

    public static ListContainer2MenuSRUtil getInstance(Context mContext) {
        if (util == null) {
            util = new ListContainer2MenuSRUtil(mContext);
        }
        return util;
    }

    public void putAllMenuData(String json) {
        mSpService.put("list_container2_menu_all", json);
    }


    /**
     * Builds a two-level tree. Each top-level object becomes a header bean with titleStyle true
     * and its title taken from "name". Each object in its "data" array becomes a child with
     * titleStyle false, its title from "title" and its icon from "index_pic".
     */
    public List<ListContainer2MenuBean> getAllMenu() {
        String json = mSpService.get("list_container2_menu_all", "");
        List<ListContainer2MenuBean> list1 = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemsobj = jsonArray.optJSONObject(i);
                    ListContainer2MenuBean bean1 = new ListContainer2MenuBean();
                    bean1.setTitleStyle(true);
                    bean1.setId(JsonUtil.parseJsonBykey(itemsobj, "id"));
                    bean1.setTitle(JsonUtil.parseJsonBykey(itemsobj, "name"));
                    bean1.setOutlink(JsonUtil.parseJsonBykey(itemsobj, "outlink"));
                    //整理二级菜单
                    JSONArray dataarr = itemsobj.optJSONArray("data");//二级
                    // When "data" is absent or empty, setChilds is not called, so the header keeps
                    // whatever child list the bean starts with.
                    if (dataarr != null && dataarr.length() > 0) {//如果二级有数据
                        List<ListContainer2MenuBean> list2 = new ArrayList<>();
                        for (int j = 0; j < dataarr.length(); j++) {
                            JSONObject itemobj = dataarr.optJSONObject(j);
                            ListContainer2MenuBean bean2 = new ListContainer2MenuBean();
                            bean2.setTitleStyle(false);
                            bean2.setId(JsonUtil.parseJsonBykey(itemobj, "id"));
                            bean2.setTitle(JsonUtil.parseJsonBykey(itemobj, "title"));
                            bean2.setOutlink(JsonUtil.parseJsonBykey(itemobj, "outlink"));
                            bean2.setIco(JsonUtil.parseJsonBykey(itemobj, "index_pic"));
                            bean2.setModule_id(JsonUtil.parseJsonBykey(itemobj, "module_id"));
                            list2.add(bean2);
                        }
                        bean1.setChilds(list2);
                    }
                    list1.add(bean1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list1;
    }

    /**
     * getData reads back only getMenuList's five keys (id, title, ico, outlink, module_id), so
     * titleStyle and childs written here do not survive the round trip. The read also depends on
     * Gson's field names matching those keys.
     */
    public void putData(String key, List<ListContainer2MenuBean> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        mSpService.put(key, json);
    }

    public List<ListContainer2MenuBean> getData(String key) {
        String json = mSpService.get(key, "");
        return ListContainer2MenuJsonUtil.getMenuList(json);
    }

    /**
     * Any non-empty stored string counts, so a saved empty list "[]" still returns true.
     */
    public boolean containsData(String key) {
        String json = mSpService.get(key, "");
        return !TextUtils.isEmpty(json);
    }

    public void putIndexMenuData(String json) {
        this.mSpService.put("list_container2_menu_index", json);
    }

    /**
     * Each element goes through ListContainer2DataUtil.getItemMenuBean and is copied into a menu
     * bean, with the item's image URL becoming the icon.
     */
    public List<ListContainer2MenuBean> getIndexMenu() {
        List<ListContainer2MenuBean> list = new ArrayList<>();
        String json = mSpService.get("list_container2_menu_index", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    ListContainer2ItemBean bean = ListContainer2DataUtil.getItemMenuBean(jsonObject);
                    ListContainer2MenuBean menuBean = new ListContainer2MenuBean();
                    menuBean.setId(bean.getId());
                    menuBean.setTitle(bean.getTitle());
                    menuBean.setIco(bean.getImgUrl());
                    menuBean.setOutlink(bean.getOutlink());
                    menuBean.setModule_id(bean.getModule_id());
                    list.add(menuBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

}
