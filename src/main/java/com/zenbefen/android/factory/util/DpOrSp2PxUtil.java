package com.zenbefen.android.factory.util;

import android.content.Context;

/**
 * dp and sp to px.
 */
public class DpOrSp2PxUtil {

    public static int dp2pxConvertInt(Context context, float dp) {
        return ScreenUtil.dp2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
