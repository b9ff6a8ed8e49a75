/*
 * Parses the hot-list column JSON into a NewsBean, and turns such a bean into a share Bundle for
 * Go2Util.goShareActivity. The parser keeps content_url as the bean's outlink, and the share
 * method uses it as the link.
 */
package com.zenbefen.android.factory.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 混合列表 14 的 24 小时热榜辅助
 */
public class ModMixListStyle14Util {

    /**
     * 热榜栏目信息（twenty_four_column）：一个对象或只含一个对象的数组，
     * {"id","title","brief","content_url","indexpic":{...}}，解析不了时返回 null
     */
    public static NewsBean getShareColumnBean(String response) {
        try {
            // A null response becomes empty text; that fails the JSONObject parse and returns null
            // through the catch.
            String trimmed = response == null ? "" : response.trim();
            // An array uses only its first element; for an empty array optJSONObject gives null.
            JSONObject object = trimmed.startsWith("[") ? new JSONArray(trimmed).optJSONObject(0) : new JSONObject(trimmed);
            if (object == null) {
                return null;
            }
            NewsBean bean = NewsJsonUtil.getNewsBean(object);
            bean.setOutlink(JsonUtil.parseJsonBykey(object, "content_url"));
            return bean;
        } catch (Exception e) {
            // Any parse or bean error is printed and returns null, so callers only need a null
            // check.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 分享热榜栏目：标题、简介、链接（content_url，没有时用默认分享地址）、图片（没有时用 defaultPicRes 的资源地址）
     */
    public static void goColumnShareBundle(Context context, String sign, NewsBean bean, int defaultPicRes) {
        Bundle bundle = new Bundle();
        bundle.putString("title", bean.getTitle());
        bundle.putString("content", ShareUtils.getShareContent(bean.getBrief()));
        bundle.putString("content_url", TextUtils.isEmpty(bean.getOutlink()) ? Variable.SHARE_URL_DEFAULT : bean.getOutlink());
        String picUrl = bean.getImgUrl();
        if (TextUtils.isEmpty(picUrl)) {
            picUrl = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + defaultPicRes;
        }
        bundle.putString("pic_url", picUrl);
        Go2Util.goShareActivity(context, sign, bundle, null);
    }
}
