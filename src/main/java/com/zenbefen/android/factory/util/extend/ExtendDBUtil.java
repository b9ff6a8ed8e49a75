/*
 * Inserts or updates a JSON string under a content id in FinalDb and stamps each write with the
 * current time in milliseconds.
 */
package com.zenbefen.android.factory.util.extend;

import android.text.TextUtils;

import com.zenbefen.android.factory.util.Util;

import net.tsz.afinal.db.FinalDb;

/**
 * 以内容 id 为键在 FinalDb 中保存内容的 JSON（如视频的观看记录），已有则更新
 */
public class ExtendDBUtil {

    public static void update(String json, String id) {
        // An empty id is ignored, since it is the row key.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        FinalDb fdb = Util.getFinalDb();
        // An existing row keeps its id; only its data and time are replaced.
        DBExtendBean bean = fdb.findById(id, DBExtendBean.class);
        String time = String.valueOf(System.currentTimeMillis());
        if (bean != null) {
            bean.setData(json);
            bean.setSave_time(time);
            fdb.update(bean);
        } else {
            bean = new DBExtendBean();
            bean.setId(id);
            bean.setData(json);
            bean.setSave_time(time);
            fdb.save(bean);
        }
    }
}
