/*
 * Turns live-channel and on-demand JSON into beans. getLiveData reads a JSON array of channel
 * objects into a list of MixMediaBeans. getVodDetailBean reads one object into a VodBean and falls
 * back to a second key when the first reads as empty.
 */
package com.zenbefen.android.factory.parse;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 融媒体（直播、点播）JSON 解析的公共部分。
 * 直播频道: [{"id","name","site_id","origin_id","logo":{"host","dir","filepath","filename"} 或地址}]；
 * 点播内容: {"id","name"（或 "title"）,"linkurl"（或 "content_url"）}。
 */
public class MixMediaJsonParse {

    public static ArrayList<MixMediaBean> getLiveData(String json) {
        ArrayList<MixMediaBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Entries that are not objects are skipped, so the list can be shorter than the
                // array.
                if (item == null) {
                    continue;
                }
                MixMediaBean bean = new MixMediaBean();
                bean.setId(JsonUtil.parseJsonBykey(item, "id"));
                bean.setName(JsonUtil.parseJsonBykey(item, "name"));
                bean.setSite_id(JsonUtil.parseJsonBykey(item, "site_id"));
                bean.setOrigin_id(JsonUtil.parseJsonBykey(item, "origin_id"));
                JSONObject logo = item.optJSONObject("logo");
                // The logo is either a nested object, turned into an address by
                // NewsJsonUtil.getPicUrl, or a plain value read as it stands.
                bean.setLogo(logo != null ? NewsJsonUtil.getPicUrl(logo) : JsonUtil.parseJsonBykey(item, "logo"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static VodBean getVodDetailBean(JSONObject item) {
        VodBean bean = new VodBean();
        // A null item gives an empty bean, not null.
        if (item == null) {
            return bean;
        }
        bean.setId(JsonUtil.parseJsonBykey(item, "id"));
        String name = JsonUtil.parseJsonBykey(item, "name");
        // For example, {"title":"A"} with no usable "name" gives the name "A".
        bean.setName(TextUtils.isEmpty(name) ? JsonUtil.parseJsonBykey(item, "title") : name);
        String linkurl = JsonUtil.parseJsonBykey(item, "linkurl");
        // "content_url" is used only when "linkurl" reads as empty.
        bean.setLinkurl(TextUtils.isEmpty(linkurl) ? JsonUtil.parseJsonBykey(item, "content_url") : linkurl);
        return bean;
    }
}
