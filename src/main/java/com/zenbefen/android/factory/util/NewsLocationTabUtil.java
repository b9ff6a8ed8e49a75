/*
 * Builds the optional "local" column tag from module settings and hands it to the caller through
 * the listener instead of a return value. The listener is called exactly once, on the calling
 * thread, with either the tag or null. Nothing is built and nothing is called when the listener is
 * null.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.util.ConvertUtils;

import java.util.Map;

/**
 * 栏目条的"本地"栏目：模块打开 attrs/openLocalColumn 时，按 attrs/localColumnId、attrs/localColumnName
 * （默认"本地"）生成一个栏目标签，链接带 localColumn=1 以便定位；没打开时给 null。
 */
public class NewsLocationTabUtil {

    public interface IDoNextListener {
        void doNext(TagBean localTag);
    }

    public static void loadLocateTab(Context context, Map<String, String> module_data, Map<String, String> api_data,
                                     IDoNextListener listener) {
        if (listener == null) {
            return;
        }
        // When the flag is missing, the default "0" goes through ConvertUtils.toBoolean, and a
        // false result reports null.
        if (!ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/openLocalColumn", "0"))) {
            listener.doNext(null);
            return;
        }
        String id = ConfigureUtils.getMultiValue(module_data, "attrs/localColumnId", "");
        String name = ConfigureUtils.getMultiValue(module_data, "attrs/localColumnName", "");
        TagBean tag = new TagBean();
        tag.setId(id);
        tag.setName(TextUtils.isEmpty(name) ? "本地" : name);
        // The configured id goes into both the tag and its link, for example id "12" gives
        // "column_id=12&localColumn=1". An empty id still yields a tag, with the link
        // "column_id=&localColumn=1".
        tag.setLinkUrl("column_id=" + id + "&localColumn=1");
        listener.doNext(tag);
    }
}
