package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import net.tsz.afinal.db.FinalDb;

/**
 * 浏览历史：打开内容时以内容 id 为键保存到 FinalDb（DBBrowseHistoryBean），再次浏览时更新记录和时间
 */
public class BrowseHistoryDBUtil {

    public static void save(FinalDb fdb, String content_id, String id, String content_fromid, String img_url,
                            String outlink, String module_id, String title, String publish_time) {
        save(fdb, content_id, id, content_fromid, img_url, outlink, module_id, title, publish_time, "");
    }

    public static void save(FinalDb fdb, String content_id, String id, String content_fromid, String img_url,
                            String outlink, String module_id, String title, String publish_time, String content_url) {
        save(fdb, content_id, id, content_fromid, img_url, outlink, module_id, title, publish_time, content_url,
                "", "", "");
    }

    public static void save(FinalDb fdb, String content_id, String id, String content_fromid, String img_url,
                            String outlink, String module_id, String title, String publish_time, String content_url,
                            String is_have_content_tuji, String is_have_content_video, String is_audio) {
        if (fdb == null || TextUtils.isEmpty(id)) {
            return;
        }
        DBBrowseHistoryBean bean = fdb.findById(id, DBBrowseHistoryBean.class);
        boolean isNew = bean == null;
        if (isNew) {
            bean = new DBBrowseHistoryBean();
            bean.setId(id);
        }
        bean.setContent_id(content_id);
        bean.setContent_fromid(content_fromid);
        bean.setImg_url(img_url);
        bean.setOutlink(outlink);
        bean.setModule_id(module_id);
        bean.setTitle(title);
        bean.setPublish_time(publish_time);
        bean.setContent_url(content_url);
        bean.setIs_have_content_tuji(is_have_content_tuji);
        bean.setIs_have_content_video(is_have_content_video);
        bean.setIs_audio(is_audio);
        bean.setBrowse_time(String.valueOf(System.currentTimeMillis()));
        if (isNew) {
            fdb.save(bean);
        } else {
            fdb.update(bean);
        }
    }
}
