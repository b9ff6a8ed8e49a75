/*
 * Builds the parameter maps passed to HGLNewsReport for content, login, menu, ad, page and app
 * events. Each builder starts from getBaseParams, which sets action, the user id and the time, and
 * then adds the event's own fields. Each call returns a new map, so callers may add to it.
 */
package com.zenbefen.android.factory.util.statistics;

import android.content.Context;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.HashMap;

/**
 * 组装 HGLNewsReport 的上报参数
 */
public class NewsReportDataUtil {

    /**
     * time is whole seconds as text: 1 234 567 ms gives "1234".
     */
    private static HashMap<String, Object> getBaseParams(String action) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", action);
        params.put("user_id", Variable.SETTING_USER_ID);
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        return params;
    }

    /**
     * 内容事件（点击、点赞等）。bean 为空时只带事件。
     */
    public static HashMap<String, Object> getContentDataParams(Context context, CloudStatisticsShareBean bean, String content_event) {
        // content_event carries the event name, such as String.valueOf(CloudEvent.like), which is
        // "like".
        HashMap<String, Object> params = getBaseParams("content");
        params.put("content_event", content_event);
        // Without a bean, only the base keys and content_event are sent; with one, each listed
        // field is copied as read, null included.
        if (bean != null) {
            params.put("id", bean.getId());
            params.put("content_id", bean.getContent_id());
            params.put("content_fromid", bean.getContent_fromid());
            params.put("site_id", bean.getSite_id());
            params.put("title", bean.getTitle());
            params.put("publish_time", bean.getPublish_time());
            params.put("column_id", bean.getColumn_id());
            params.put("column_name", bean.getColumn_name());
            params.put("module_id", bean.getModule_id());
            params.put("bundle_id", bean.getBundle_id());
            params.put("content_type", bean.getContent_type());
            params.put("praise_num", bean.getPraise_num());
        }
        return params;
    }

    public static HashMap<String, Object> getLoginParams(String sign, String login_type, String message) {
        HashMap<String, Object> params = getBaseParams("login");
        params.put("sign", sign);
        params.put("login_type", login_type);
        params.put("message", message);
        return params;
    }

    public static HashMap<String, Object> getMenuActionParams(Context context, String menu_name, String action_name) {
        // menu_name and action_name sit beside the base action "menu", so action_name never
        // replaces it.
        HashMap<String, Object> params = getBaseParams("menu");
        params.put("menu_name", menu_name);
        params.put("action_name", action_name);
        return params;
    }

    public static HashMap<String, Object> getAdActionParams(Context context, String ad_type, String ad_title, String ad_outlink) {
        HashMap<String, Object> params = getBaseParams("ad");
        params.put("ad_type", ad_type);
        params.put("ad_title", ad_title);
        params.put("ad_outlink", ad_outlink);
        return params;
    }

    public static HashMap<String, Object> getPageStartParams(String page_name, HashMap<String, Object> extra) {
        HashMap<String, Object> params = getBaseParams("page_start");
        // Extras go in after the base keys, so they may replace user_id or time, but action and
        // page_name are written last and always win.
        if (extra != null) {
            params.putAll(extra);
        }
        params.put("action", "page_start");
        params.put("page_name", page_name);
        return params;
    }

    public static HashMap<String, Object> getPageEndParams(String page_name, HashMap<String, Object> extra) {
        // Same order as page start: extras first, then action "page_end" and page_name.
        HashMap<String, Object> params = getBaseParams("page_end");
        if (extra != null) {
            params.putAll(extra);
        }
        params.put("action", "page_end");
        params.put("page_name", page_name);
        return params;
    }

    public static HashMap<String, Object> getAppLaunchParams(Context context) {
        HashMap<String, Object> params = getBaseParams("app_launch");
        // The version code is sent as text.
        params.put("version_code", String.valueOf(Util.getVersionCode(context)));
        return params;
    }

    public static HashMap<String, Object> getAppExitParams(Context context) {
        // Same fields as app launch; only action tells the two apart.
        HashMap<String, Object> params = getBaseParams("app_exit");
        params.put("version_code", String.valueOf(Util.getVersionCode(context)));
        return params;
    }
}
