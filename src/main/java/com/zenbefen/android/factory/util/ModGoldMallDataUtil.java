/*
 * Network and query helpers for the points mall: one method fetches a URL and forwards the raw
 * response or an error to a listener, and the others build the filter part of a list URL by
 * appending encoded query parameters.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zenbefen.android.util.HGLNet;

import java.util.Map;

/**
 * 积分商城的数据请求
 */
public class ModGoldMallDataUtil {

    /**
     * success gets the unparsed response body; error carries no detail.
     */
    public interface GoldMallListener {
        void success(String data);

        void error();
    }

    public static void getDataFromNet(Context context, String url, final GoldMallListener listener) {
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // With a null listener the request still runs and its result is dropped.
                if (listener != null) {
                    listener.success(response);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (listener != null) {
                    listener.error();
                }
            }
        });
    }

    /**
     * 商品列表的筛选参数："&node_id=" + 分类 id + "&key=" + 关键字（URL 编码），空值不带
     */
    public static String getFilterParams(String nodeId, String searchKey) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(nodeId)) {
            // Uri.encode percent-encodes reserved characters, so a keyword such as "a&b" becomes
            // "a%26b" and cannot split into an extra parameter.
            builder.append("&node_id=").append(Uri.encode(nodeId));
        }
        if (!TextUtils.isEmpty(searchKey)) {
            builder.append("&key=").append(Uri.encode(searchKey));
        }
        return builder.toString();
    }

    /**
     * 同上，再加上筛选组：每组 "&" + 组 id + "=" + 选中项 id（逗号分隔），以及 start_time / end_time
     */
    public static String getFilterParams(String nodeId, String searchKey, Map<String, String> filterParams) {
        // Starts from the two-argument form so node_id and key come first, then one parameter per
        // map entry in the map's iteration order; a null value becomes an empty parameter such as
        // "&tag=".
        StringBuilder builder = new StringBuilder(getFilterParams(nodeId, searchKey));
        if (filterParams != null) {
            for (Map.Entry<String, String> entry : filterParams.entrySet()) {
                builder.append("&").append(Uri.encode(entry.getKey())).append("=")
                        .append(Uri.encode(entry.getValue() == null ? "" : entry.getValue()));
            }
        }
        return builder.toString();
    }
}
