/*
 * Turns user actions into flat key/value maps and passes each map to
 * HGLNewsReport.sendNewsReportWithDict. Every map names its event under "third_event". The two
 * typed methods send nothing when their bean or bundle is null.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;

import com.zenbefen.android.factory.bean.ThirdActionStatisticsBean;
import com.zenbefen.android.statistics.HGLNewsReport;

import java.util.HashMap;

/**
 * 第三方统计事件。没有接入第三方统计 SDK，事件记到本地的 HGLNewsReport。
 */
public class ThirdStatisticsUtil {

    /**
     * 列表视频点击
     */
    public static void onVideoClickAction(Context context, ThirdActionStatisticsBean bean) {
        if (bean == null) {
            return;
        }
        // Bean values are copied as they are; a null getter result is stored as a null value,
        // which HashMap allows.
        HashMap<String, Object> params = new HashMap<>();
        params.put("third_event", "video_click");
        params.put("article_id", bean.getArticle_id());
        params.put("title", bean.getTitle());
        params.put("column", bean.getColumn());
        params.put("author", bean.getAuthor());
        params.put("issue_date", bean.getIssue_date());
        params.put("video_url", bean.getVideo_url());
        HGLNewsReport.sendNewsReportWithDict(params);
    }

    /**
     * 列表视频播放记录，bundle 带内容 id
     */
    public static void onListVideoPlayAction(Context context, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("third_event", "list_video_play");
        // Only "id" is read from the bundle, and a missing key is sent as null.
        params.put("id", bundle.getString("id"));
        HGLNewsReport.sendNewsReportWithDict(params);
    }

    /**
     * 自定义事件（如 "shoucang" 收藏）
     */
    public static void onEventMAgent(Context context, String eventId, String sign) {
        // There is no null guard here, so eventId and sign are sent even when null.
        HashMap<String, Object> params = new HashMap<>();
        params.put("third_event", eventId);
        params.put("sign", sign);
        HGLNewsReport.sendNewsReportWithDict(params);
    }
}
