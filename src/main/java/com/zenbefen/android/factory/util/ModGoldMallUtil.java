/*
 * Small helpers for mall screens: image loading with a size and placeholder, a test for a missing
 * price, and navigation to a product detail page.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 积分商城的界面辅助
 */
public class ModGoldMallUtil {

    public static void loadImage(Context context, String url, ImageView imageView, int width, int height, int placeholder) {
        // Argument order differs from this method's: ImageLoaderUtil.loadingImg takes the
        // placeholder before width and height.
        ImageLoaderUtil.loadingImg(context, url, imageView, placeholder, width, height);
    }

    /**
     * 价格为空或 0 时视为没有
     */
    public static boolean isEmpty(String price) {
        if (TextUtils.isEmpty(price)) {
            return true;
        }
        try {
            // "0", "0.00" and "-0" count as empty, while text that is not a number counts as a
            // present price.
            return Double.parseDouble(price) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static void goToGoodsDetail(Context context, String sign, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        // The id is passed twice: as a route parameter joined with the module sign, and as a
        // Bundle extra.
        Go2Util.goTo(context, Go2Util.join(sign, "ModGoldMallStyle1Detail", params), "", "", bundle);
    }
}
