/*
 * Keeps praise records in FinalDb keyed by content id. onPraiseAction writes a record and reports
 * the like event. checkPraise(db, id, module_id) reads a record back only when the module matches.
 * checkPraise(db) collects all records as a map from id to count.
 */
package com.zenbefen.android.factory.util.praise;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.statistics.HGLNewsReport;

import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * 通用的本地点赞（FinalDb 中的 DBPraiseBean）
 */
public class CommomLocalPraiseUtil {

    /**
     * 记录点赞（每个内容 id 一条，点赞数取 bean 的 praise_num），并上报点赞事件
     */
    public static void onPraiseAction(Context context, FinalDb db, CloudStatisticsShareBean bean) {
        // A null bean writes and reports nothing.
        if (bean == null) {
            return;
        }
        DBPraiseBean praiseBean = new DBPraiseBean();
        praiseBean.setId(bean.getId());
        praiseBean.setModule_id(bean.getModule_id());
        praiseBean.setPraiseNum(bean.getPraise_num());
        // There is one row per id: a praise of the same id under another module_id replaces the
        // module, and checkPraise for the first module then returns null.
        if (db.findById(bean.getId(), DBPraiseBean.class) != null) {
            db.update(praiseBean);
        } else {
            db.save(praiseBean);
        }
        // The event goes out after the write, as "like" from CloudEvent.
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(context, bean,
                String.valueOf(CloudEvent.like)));
    }

    public static boolean isPraise(FinalDb db, String id, String module_id) {
        return checkPraise(db, id, module_id) != null;
    }

    /**
     * 查找 id、module_id 的点赞记录，没有时返回 null
     */
    public static DBPraiseBean checkPraise(FinalDb db, String id, String module_id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        DBPraiseBean praiseBean = db.findById(id, DBPraiseBean.class);
        // A row whose module_id differs counts as not praised; two null module ids match.
        if (praiseBean != null && TextUtils.equals(praiseBean.getModule_id(), module_id)) {
            return praiseBean;
        }
        return null;
    }

    /**
     * 全部点赞记录：内容 id → 点赞数
     */
    public static HashMap<String, String> checkPraise(FinalDb db) {
        HashMap<String, String> praiseMap = new HashMap<>();
        // With no rows the map is empty rather than null.
        List<DBPraiseBean> list = db.findAll(DBPraiseBean.class);
        if (list != null) {
            for (DBPraiseBean praiseBean : list) {
                praiseMap.put(praiseBean.getId(), praiseBean.getPraiseNum());
            }
        }
        return praiseMap;
    }
}
