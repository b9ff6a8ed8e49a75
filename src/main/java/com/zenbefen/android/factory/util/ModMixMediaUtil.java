package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.util.statistics.CloudContentType;

/**
 * Helpers of the mix-media module.
 */
public class ModMixMediaUtil {

    /**
     * The statistics bean of an on-demand item; null for null input. Bundle id and statistics
     * sign are "vod".
     */
    public static CloudStatisticsShareBean getVodCloudBean(VodBean vodBean) {
        CloudStatisticsShareBean cloudBean = null;
        if (vodBean != null) {
            cloudBean = new CloudStatisticsShareBean();
            cloudBean.setId(vodBean.getId());
            cloudBean.setBundle_id("vod");
            cloudBean.setContent_id(vodBean.getId());
            cloudBean.setTitle(vodBean.getName());
            cloudBean.setStsatis_sign("vod");
            cloudBean.setContent_type(String.valueOf(CloudContentType.content));
        }
        return cloudBean;
    }
}
