package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 内容详情 JSON 解析。
 * 详情（publish/detail_url_plus）：一个对象或只有一个对象的数组，
 * {"id","module_id","title","column_name","video_url"（或 "video":{"host","dir","filepath","filename"}），
 * "content_material_list"（对象或其 JSON 文本），"praise_count","comment_num","content","brief","content_url"}；
 * 视频列表（publish/video_list）：这样的对象的数组（或带 "data" 数组的对象）。
 * 评论列表：[{"id","content","user_name","avatar"（地址或 indexpic 对象）,"create_time"}]（或带 "data" 数组的对象）。
 */
public class DetailJsonUtil {

    public static ArrayList<NewsDetailBean> getNewsVideoList(String response) {
        ArrayList<NewsDetailBean> list = new ArrayList<>();
        JSONArray array = getArray(response);
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            NewsDetailBean bean = getNewsDetailBean(array.optJSONObject(i));
            if (bean != null) {
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * 详情响应中的内容对象，解析不了时为 null
     */
    public static JSONObject getDetailObject(String response) {
        try {
            String trimmed = response == null ? "" : response.trim();
            if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed).optJSONObject(0);
            }
            return new JSONObject(trimmed);
        } catch (Exception e) {
            return null;
        }
    }

    public static NewsDetailBean getNewsDetailBean(JSONObject item) {
        if (item == null) {
            return null;
        }
        NewsDetailBean bean = new NewsDetailBean();
        bean.setId(JsonUtil.parseJsonBykey(item, "id"));
        bean.setModule_id(JsonUtil.parseJsonBykey(item, "module_id"));
        bean.setTitle(JsonUtil.parseJsonBykey(item, "title"));
        bean.setColumn_name(JsonUtil.parseJsonBykey(item, "column_name"));
        String videoUrl = JsonUtil.parseJsonBykey(item, "video_url");
        if (TextUtils.isEmpty(videoUrl)) {
            videoUrl = NewsJsonUtil.getPicUrl(item.optJSONObject("video"));
        }
        bean.setVideo_url(videoUrl);
        bean.setContent_material_list(JsonUtil.parseJsonBykey(item, "content_material_list"));
        bean.setPraiseCount(JsonUtil.parseJsonBykey(item, "praise_count"));
        bean.setComm_num(JsonUtil.parseJsonBykey(item, "comment_num"));
        bean.setContent_url(JsonUtil.parseJsonBykey(item, "content_url"));
        return bean;
    }

    public static ArrayList<CommentBean> getCommentList(String response) {
        ArrayList<CommentBean> list = new ArrayList<>();
        JSONArray array = getArray(response);
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            CommentBean bean = new CommentBean();
            bean.setId(JsonUtil.parseJsonBykey(item, "id"));
            bean.setContent(JsonUtil.parseJsonBykey(item, "content"));
            bean.setUser_name(JsonUtil.parseJsonBykey(item, "user_name"));
            JSONObject avatar = item.optJSONObject("avatar");
            bean.setAvatar(avatar != null ? NewsJsonUtil.getPicUrl(avatar) : JsonUtil.parseJsonBykey(item, "avatar"));
            bean.setCreate_time(JsonUtil.parseJsonBykey(item, "create_time"));
            list.add(bean);
        }
        return list;
    }

    private static JSONArray getArray(String response) {
        try {
            String trimmed = response == null ? "" : response.trim();
            if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed);
            }
            return new JSONObject(trimmed).optJSONArray("data");
        } catch (Exception e) {
            return null;
        }
    }
}
