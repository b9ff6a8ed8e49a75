/*
 * Builds statistics records for a second short-video bean type and sends click reports from them.
 * Two builders differ in two places. The detail builder sets a fixed module id and the item's
 * content URL as the share URL. The list builder takes the module id from the item and sets no
 * share URL. Both pick the content id by the item's source, store values Util.isEmpty reports as
 * empty as empty strings, and return a partly filled record if a step throws.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ShortVideo8Bean;
import com.zenbefen.android.factory.util.statistics.CloudContentType;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.statistics.HGLNewsReport;

public class ShortVideo8CloudStatisticsUtils {

    public static void statisticsClick(Context mContext, ShortVideo8Bean newsBean, String keyword) {
        // The detail builder is used, so the report carries the fixed module id and the share URL.
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(mContext, getCloudStatisticsShareBean(newsBean),
                keyword));
    }

    public static CloudStatisticsShareBean getCloudStatisticsShareBean(ShortVideo8Bean itemBean) {
        CloudStatisticsShareBean shareBean = new CloudStatisticsShareBean();
        try {
            shareBean.setId(Util.isEmpty(itemBean.getId()) ? "" : itemBean.getId());
            shareBean.setSite_id(Util.isEmpty(itemBean.getSite_id()) ? "" : itemBean.getSite_id());
            // TextUtils.equals accepts a null source. Items from "youliao" report their infoId as
            // content id, and all others report their own id.
            if (TextUtils.equals("youliao", itemBean.getFrom())) {
                shareBean.setContent_id(Util.isEmpty(itemBean.getInfoId()) ? "" : itemBean.getInfoId());
            } else {
                shareBean.setContent_id(Util.isEmpty(itemBean.getId()) ? "" : itemBean.getId());
            }
            shareBean.setContent_fromid(Util.isEmpty(itemBean.getContent_fromid()) ? "" : itemBean.getContent_fromid());
            shareBean.setTitle(Util.isEmpty(itemBean.getTitle()) ? "" : itemBean.getTitle());
            shareBean.setColumn_id(Util.isEmpty(itemBean.getColumn_id()) ? "" : itemBean.getColumn_id());
            shareBean.setColumn_name(Util.isEmpty(itemBean.getColumn_name()) ? "" : itemBean.getColumn_name());
            shareBean.setBundle_id(Util.isEmpty(itemBean.getBundle_id()) ? "" : itemBean.getBundle_id());
            // The content type is the text form of CloudContentType.content.
            shareBean.setContent_type(String.valueOf(CloudContentType.content));
            shareBean.setModule_id("ModShortVideo8Detail");
            // The content URL is used as the share URL unchanged, with no route or id appended.
            shareBean.setShareUrl(Util.isEmpty(itemBean.getContent_url()) ? "" : itemBean.getContent_url());
            shareBean.setPraise_num(Util.isEmpty(itemBean.getPraise_num()) ? "" : itemBean.getPraise_num());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shareBean;
    }

    public static CloudStatisticsShareBean getCloudStatisticsShareBeanList(ShortVideo8Bean itemBean) {
        CloudStatisticsShareBean shareBean = new CloudStatisticsShareBean();
        try {
            shareBean.setId(Util.isEmpty(itemBean.getId()) ? "" : itemBean.getId());
            shareBean.setSite_id(Util.isEmpty(itemBean.getSite_id()) ? "" : itemBean.getSite_id());
            // The content id is chosen by source exactly as in the detail builder.
            if (TextUtils.equals("youliao", itemBean.getFrom())) {
                shareBean.setContent_id(Util.isEmpty(itemBean.getInfoId()) ? "" : itemBean.getInfoId());
            } else {
                shareBean.setContent_id(Util.isEmpty(itemBean.getId()) ? "" : itemBean.getId());
            }
            shareBean.setContent_fromid(Util.isEmpty(itemBean.getContent_fromid()) ? "" : itemBean.getContent_fromid());
            shareBean.setTitle(Util.isEmpty(itemBean.getTitle()) ? "" : itemBean.getTitle());
            shareBean.setColumn_id(Util.isEmpty(itemBean.getColumn_id()) ? "" : itemBean.getColumn_id());
            shareBean.setColumn_name(Util.isEmpty(itemBean.getColumn_name()) ? "" : itemBean.getColumn_name());
            shareBean.setBundle_id(Util.isEmpty(itemBean.getBundle_id()) ? "" : itemBean.getBundle_id());
            shareBean.setContent_type(String.valueOf(CloudContentType.content));
            // The module id comes from the item instead of a fixed value. No share URL is set in
            // this builder.
            shareBean.setModule_id(Util.isEmpty(itemBean.getModule_id()) ? "" : itemBean.getModule_id());
            shareBean.setPraise_num(Util.isEmpty(itemBean.getPraise_num()) ? "" : itemBean.getPraise_num());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shareBean;
    }

}
