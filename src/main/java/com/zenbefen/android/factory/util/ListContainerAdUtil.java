/*
 * Requests one ad slot's data asynchronously through CustomAdUtil and passes a non-null result to
 * a callback the page supplies.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.text.TextUtils;

import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.util.ui.CustomAdUtil;

import java.util.Map;

/**
 * 内容聚合首页的悬浮广告：从广告接口取悬浮位（类型 3）的广告，交给页面显示
 */
public class ListContainerAdUtil {
    /**
     * 悬浮广告位的广告类型
     */
    private static final int FLOAT_AD_TYPE = 3;

    /**
     * Implemented by the page that draws the floating ad; it receives whatever object CustomAdUtil
     * delivers.
     */
    public interface FloatADViewImpl {
        void showFloatAdView(Object extra);
    }

    public static void showAdData(final Activity activity, String request_url, Map<String, String> module_data,
                                  final FloatADViewImpl floatADView) {
        if (TextUtils.isEmpty(request_url) || floatADView == null) {
            return;
        }
        CustomAdUtil.getAdBean(request_url, FLOAT_AD_TYPE, new DoNextListener() {
            @Override
            public void doNext(Object o) {
                // The answer arrives later, so by then the activity may be finishing; the ad is
                // not shown then, nor when the result is null.
                if (o == null || activity.isFinishing()) {
                    return;
                }
                floatADView.showFloatAdView(o);
            }
        });
    }
}
