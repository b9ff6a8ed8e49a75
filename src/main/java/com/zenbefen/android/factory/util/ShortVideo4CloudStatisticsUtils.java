/*
 * Builds a statistics record for a short-video item and sends it as a content report.
 * statisticsClick gets the record from getCloudStatisticsShareBean, which takes its share link
 * from getShareUrl. Values that Util.isEmpty reports as empty become empty strings. If a step
 * throws, the record is still returned with the later fields unset.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ShortVideo4Bean;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

public class ShortVideo4CloudStatisticsUtils {

    public static void statisticsClick(Context mContext, ShortVideo4Bean newsBean, String keyword) {
        // A new record is built on each call, so no state is kept between reports; the keyword
        // goes into the parameters alongside the record.
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(mContext, getCloudStatisticsShareBean(newsBean),
                keyword));
    }

    public static CloudStatisticsShareBean getCloudStatisticsShareBean(ShortVideo4Bean shortVideoBean) {
        CloudStatisticsShareBean shareBean = new CloudStatisticsShareBean();
        try {
            shareBean.setId(Util.isEmpty(shortVideoBean.getId()) ? "" : shortVideoBean.getId());
            // The item id is stored both as id and as content_id.
            shareBean.setContent_id(Util.isEmpty(shortVideoBean.getId()) ? "" : shortVideoBean.getId());
            shareBean.setTitle(Util.isEmpty(shortVideoBean.getTitle()) ? "" : shortVideoBean.getTitle());
            shareBean.setPraise_num(shortVideoBean.getPraiseNum());

            shareBean.setModule_id("ModShortVideo4Detail");
            // The column id prefers the sort id and falls back to the category id only when the
            // sort id is empty.
            shareBean.setColumn_id(TextUtils.isEmpty(shortVideoBean.getSortId())?shortVideoBean.getCategory_id():shortVideoBean.getSortId());
            shareBean.setColumn_name(shortVideoBean.getColumnName());
            shareBean.setBundle_id("contribute");
            shareBean.setShareUrl(getShareUrl(shortVideoBean));
            // The publish stamp wins, and update_time is used only when the stamp is empty.
            long publishTime = ConvertUtils.toLong(TextUtils.isEmpty(shortVideoBean.getPublish_time_stamp())?shortVideoBean.getUpdate_time():shortVideoBean.getPublish_time_stamp());

            // The value is treated as seconds and converted to milliseconds, so 1600000000 becomes
            // 1600000000000 before formatting.
            shareBean.setPublish_time(DataConvertUtil.standard_MixDetail(publishTime*1000));
            shareBean.setContent_type("default");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shareBean;
    }

    public static String getShareUrl(ShortVideo4Bean shortVideoBean){
        String shareUrl=shortVideoBean.getContentUrl();
        // With no default link configured, the route is appended to the item's own content URL.
        if(TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            if(!TextUtils.isEmpty(shareUrl)){
                // An existing query string takes "&", otherwise "?". For example, "a?b=1" with id
                // 7 becomes "a?b=1&_hgOutLink=contribute/contributeDetail&id=7".
                if(shareUrl.contains("?")){
                    shareUrl+="&_hgOutLink=contribute/contributeDetail&id="+shortVideoBean.getId();
                }else{
                    shareUrl+="?_hgOutLink=contribute/contributeDetail&id="+shortVideoBean.getId();
                }
            }else{
                // Without a content URL, the generic default is returned, and it carries no item
                // id.
                shareUrl= Variable.SHARE_URL_DEFAULT;
            }
        }else{
            // A configured default link overrides the content URL completely. The page path is
            // appended with no separator, so the link's own ending decides the final path.
            shareUrl=Variable.SHARE_Default_Link+"pages/contribute/index.html?id="+shortVideoBean.getId();
        }
        return shareUrl;
    }

}
