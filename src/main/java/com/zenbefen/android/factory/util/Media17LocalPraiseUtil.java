/*
 * Records likes locally as DBPraiseBean rows in a FinalDb, keyed by content id plus module id, and
 * sends like events through HGLNewsReport. Both praise actions delete any matching row before
 * saving, so repeated likes leave one row per id and module. isPraise checks for that row and
 * canclePraiseAction removes it. Every where clause is built by concatenation with single quotes
 * doubled through escapeSql. Live beans are mapped by getLiveCloudBean and VOD beans by
 * ModMixMediaUtil before reporting.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.util.praise.DBPraiseBean;
import com.zenbefen.android.factory.util.statistics.CloudContentType;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.statistics.HGLNewsReport;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * 点赞，取消点赞相关操作
 */
public class Media17LocalPraiseUtil {


    public static void onPraiseAction(Context context, FinalDb db, MixMediaBean liveBean, String id, String moduleid) {

        DBPraiseBean praiseBean = new DBPraiseBean();
        praiseBean.setId(id);
        praiseBean.setModule_id(moduleid);

        // Deleting first stops a second like on the same item from adding a duplicate row. A null
        // id stays null after escapeSql and is concatenated as the text null.
        db.deleteByWhere(DBPraiseBean.class, "id='" + escapeSql(id) + "' and " +
                "module_id='" + escapeSql(moduleid) + "'");
        db.save(praiseBean);
        // The event is sent after saving. A null liveBean skips the report, but the row is still
        // stored.
        onStatiticsAction(context, liveBean, String.valueOf(CloudEvent.like));
    }

    public static void onPraiseVodAction(Context context, FinalDb db, VodBean liveBean, String id, String moduleid) {

        DBPraiseBean praiseBean = new DBPraiseBean();
        praiseBean.setId(id);
        praiseBean.setModule_id(moduleid);

        db.deleteByWhere(DBPraiseBean.class, "id='" + escapeSql(id) + "' and " +
                "module_id='" + escapeSql(moduleid) + "'");
        db.save(praiseBean);
        onStatiticsAction(context, liveBean, String.valueOf(CloudEvent.like));
    }

    public static void onStatiticsAction(Context mContext, VodBean liveBean, String content_event) {
        if (liveBean != null) {
            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(mContext,
                    ModMixMediaUtil.getVodCloudBean(liveBean), content_event));
        }

    }

    /**
     * Returns true when at least one matching row exists. Any exception from the query is printed
     * and read as not praised.
     */
    public static boolean isPraise(FinalDb db, String id, String moduleid){

        try {
            List<DBPraiseBean> list = db.findAllByWhere(DBPraiseBean.class, "id='" + escapeSql(id) + "' and " +
                    "module_id='" + escapeSql(moduleid) + "'");
            if (list != null && list.size() > 0) {
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Removes only the local row; unlike the praise actions, it sends no statistics event.
     */
    public static void canclePraiseAction(FinalDb db, String id, String moduleid){

        db.deleteByWhere(DBPraiseBean.class, "id='" + escapeSql(id) + "' and " +
                    "module_id='" + escapeSql(moduleid) + "'");
    }

    public static void onStatiticsAction(Context mContext, MixMediaBean liveBean, String content_event) {
        if (liveBean != null) {
            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(mContext,
                    getLiveCloudBean(liveBean), content_event));
        }

    }

    /**
     * Returns null for a null bean. Bundle id and sign are both fixed to "live", and content_id
     * takes the bean's origin id while id keeps its own id.
     */
    public static CloudStatisticsShareBean getLiveCloudBean(MixMediaBean liveBean) {
        CloudStatisticsShareBean cloudBean = null;
        if (liveBean != null) {
            cloudBean = new CloudStatisticsShareBean();
            cloudBean.setId(liveBean.getId());
            cloudBean.setBundle_id("live");
            cloudBean.setSite_id(liveBean.getSite_id());
            cloudBean.setContent_id(liveBean.getOrigin_id());
            cloudBean.setTitle(liveBean.getName());
            cloudBean.setStsatis_sign("live");
            cloudBean.setContent_type(String.valueOf(CloudContentType.live));
        }
        return cloudBean;
    }

    // 转义单引号，避免拼接到 where 条件时被注入
    private static String escapeSql(String value) {
        // For example, a'b becomes a''b, which stays one literal value inside the quoted
        // condition.
        return value == null ? null : value.replace("'", "''");
    }
}
