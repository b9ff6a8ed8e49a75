/*
 * Builds each record from the stored extras, this call's params and a timestamp. It keeps the
 * newest 200 records in memory and logs each one. Every method is static and synchronized on the
 * class, so the extras map and the record list share one lock.
 */
package com.zenbefen.android.statistics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新闻统计上报。只在本地记录（日志和内存中的最近记录），不向远端发送。
 */
public class HGLNewsReport {
    private static final String TAG = "HGLNewsReport";
    private static final int MAX_RECORDS = 200;

    private static final HashMap<String, Object> extraDatas = new HashMap<>();
    private static final List<HashMap<String, Object>> records = new ArrayList<>();

    /**
     * 附加数据（如用户信息），之后每条上报都带上
     */
    public static synchronized void setExtraDatas(HashMap<String, Object> extras) {
        if (extras == null) {
            return;
        }
        // Same-key extras overwrite earlier ones, and no key is ever removed.
        extraDatas.putAll(extras);
    }

    /**
     * 记录一条上报。参数为空时不记录。
     */
    public static synchronized void sendNewsReportWithDict(HashMap<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return;
        }
        // params override extras with the same key, and report_time overrides both.
        HashMap<String, Object> record = new HashMap<>(extraDatas);
        record.putAll(params);
        record.put("report_time", System.currentTimeMillis());
        // With 200 records held, the oldest is dropped first, so the 201st report removes record
        // 0.
        if (records.size() >= MAX_RECORDS) {
            records.remove(0);
        }
        records.add(record);
        Log.i(TAG, record.toString());
    }
}
