package com.zenbefen.android.factory.util.json;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * Reading the API's JSON.
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    /**
     * The value under the key as text; "" when the object is null, the key is missing or its
     * value is null.
     */
    public static String parseJsonBykey(JSONObject object, String key) {
        if (object == null || key == null || !object.has(key) || object.isNull(key)) {
            return "";
        }
        return object.optString(key, "");
    }

    /**
     * Column tabs from a list of columns: id, name (else title), linkurl, is_dy.
     */
    public static ArrayList<TagBean> getTagBeanList(String json) {
        ArrayList<TagBean> list = new ArrayList<>();
        JSONArray array = toArray(json);
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object == null) {
                continue;
            }
            TagBean tag = new TagBean();
            tag.setId(parseJsonBykey(object, "id"));
            String name = parseJsonBykey(object, "name");
            tag.setName(TextUtils.isEmpty(name) ? parseJsonBykey(object, "title") : name);
            tag.setLinkUrl(parseJsonBykey(object, "linkurl"));
            tag.setIs_dy(parseJsonBykey(object, "is_dy"));
            list.add(tag);
        }
        return list;
    }

    /**
     * The tabs of a navigator as a new list of copies of them.
     */
    public static ArrayList<TagBean> convertNavList2TagList(NavBean bean) {
        ArrayList<TagBean> list = new ArrayList<>();
        if (bean == null || bean.getTags() == null) {
            return list;
        }
        for (TagBean tag : bean.getTags()) {
            list.add(tag.clone());
        }
        return list;
    }

    /**
     * Module entries from a list: id, name, module_id, outlink and icon (an image object or an
     * address).
     */
    public static ArrayList<ModuleBean> parseModule(String json) {
        JSONArray array = toArray(json);
        if (array == null) {
            return null;
        }
        ArrayList<ModuleBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object == null) {
                continue;
            }
            ModuleBean bean = new ModuleBean();
            bean.setId(parseJsonBykey(object, "id"));
            bean.setName(parseJsonBykey(object, "name"));
            bean.setModule_id(parseJsonBykey(object, "module_id"));
            bean.setOutlink(parseJsonBykey(object, "outlink"));
            JSONObject icon = object.optJSONObject("icon");
            bean.setIcon(icon != null ? IndexPicBean.parse(icon).getUrl() : parseJsonBykey(object, "icon"));
            list.add(bean);
        }
        return list;
    }

    /**
     * The sign-in platforms of the user settings list.
     */
    public static ArrayList<UserBean> getSettingList(String json) {
        return getJsonList(json, UserBean.class);
    }

    /**
     * A JSON array as a list of beans, field names as keys; empty for anything else.
     */
    public static <T> ArrayList<T> getJsonList(String json, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            if (!element.isJsonArray()) {
                return list;
            }
            JsonArray array = element.getAsJsonArray();
            for (JsonElement item : array) {
                if (item.isJsonObject()) {
                    list.add(gson.fromJson(item, clazz));
                }
            }
        } catch (RuntimeException e) {
            return list;
        }
        return list;
    }

    public static String map2json(Map<String, ?> map) {
        return gson.toJson(map);
    }

    public static String getJsonString(Object object) {
        return gson.toJson(object);
    }

    private static JSONArray toArray(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
