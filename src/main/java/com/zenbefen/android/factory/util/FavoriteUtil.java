package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONObject;

/**
 * 收藏。云收藏（模块 attrs/cloudCollection 为 1）经内容服务器，需要登录：
 * POST getUrl(api_map, "userInfo/favorite_add" | "userInfo/favorite_delete")，参数 app_uniqueid, mod_uniqueid,
 * content_id, module_id, title, brief, content_url, indexpic（图片地址）；
 * 回答 {"error_code":"0","success_message":"..."}，失败时 error_code 不为 "0"。
 * 本地收藏存 FinalDb 的 DBFavoriteBean。
 */
public class FavoriteUtil {

    public interface FavorListener {
        void success(String msg);

        void error();
    }

    public interface HandleFavor {
        void removeFavorite();

        void addFavorite();
    }

    /**
     * isFavor 为当前是否已收藏：已收藏则取消（结果给 removeListener），否则收藏（结果给 addListener）
     */
    public static void handlerNetFavor(final boolean isFavor, final Context context, String sign, final FavorBean bean,
                                       final FavorListener addListener, final FavorListener removeListener) {
        LoginUtil.getInstance(context).goLogin(sign, new ILoginListener() {
            @Override
            public void onLoginSuccess(Context loginContext) {
                String key = isFavor ? "userInfo/favorite_delete" : "userInfo/favorite_add";
                requestNetFavor(context, key, bean, isFavor ? removeListener : addListener);
            }
        });
    }

    private static void requestNetFavor(Context context, String key, FavorBean bean, final FavorListener listener) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, key);
        HashMap<String, Object> params = new HashMap<>();
        params.put("app_uniqueid", bean.getApp_uniqueid());
        params.put("mod_uniqueid", bean.getMod_uniqueid());
        params.put("content_id", bean.getContent_id());
        params.put("module_id", bean.getModule_id());
        params.put("title", bean.getTitle());
        params.put("brief", bean.getBrief());
        params.put("content_url", bean.getContent_url());
        params.put("indexpic", bean.getIndexpic() == null ? "" : bean.getIndexpic().getUrl());
        DataRequestUtil.getInstance(context).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if ("0".equals(JsonUtil.parseJsonBykey(object, "error_code"))) {
                        listener.success(JsonUtil.parseJsonBykey(object, "success_message"));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listener.error();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                listener.error();
            }
        }, params);
    }

    /**
     * 本地收藏：isFavor 为 true 时删除 favorite 的 id 对应的收藏，否则保存 favorite（id, module_id, title, pic1,
     * comment_count）
     */
    public static void handlerFavor(boolean isFavor, FinalDb fdb, Map<String, String> favorite, HandleFavor handleFavor) {
        String id = favorite.get("id");
        if (isFavor) {
            fdb.deleteById(DBFavoriteBean.class, id);
            if (handleFavor != null) {
                handleFavor.removeFavorite();
            }
            return;
        }
        DBFavoriteBean bean = new DBFavoriteBean();
        bean.setId(id);
        bean.setModule_id(favorite.get("module_id"));
        bean.setTitle(favorite.get("title"));
        bean.setPic1(favorite.get("pic1"));
        bean.setComment_count(favorite.get("comment_count"));
        bean.setSave_time(String.valueOf(System.currentTimeMillis()));
        if (fdb.findById(id, DBFavoriteBean.class) != null) {
            fdb.update(bean);
        } else {
            fdb.save(bean);
        }
        if (handleFavor != null) {
            handleFavor.addFavorite();
        }
    }
}
