/*
 * Helpers that the Flutter method channel uses. They build the base info map from common request
 * parameters plus user and screen values, add a statistics record to HGLNewsReport, and export an
 * app drawable or mipmap as a PNG file whose path Flutter can load. Everything reads the
 * application context from BaseApplication.
 */
package com.zenbefen.android.factory.flutter.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * MethodChannelPlugin 的辅助方法
 */
public class MethodChannelPluginUtil {

    /**
     * 给 Flutter 的基础信息：公共请求参数（appid、version、access_token 等）加上用户和屏幕信息
     */
    public static Map<String, Object> getBaseAppinfo() {
        Context context = BaseApplication.getInstance();
        Map<String, Object> info = new HashMap<>();
        // Common parameters go in first, so the puts below replace any key with the same name,
        // such as access_token.
        info.putAll(DataRequestUtil.getInstance(context).getHttpParams());
        info.put("user_id", Variable.SETTING_USER_ID);
        info.put("access_token", Variable.SETTING_USER_TOKEN);
        info.put("user_type", Variable.SETTING_USER_TYPE);
        info.put("device_token", Util.getDeviceToken(context));
        info.put("version_code", String.valueOf(Util.getVersionCode(context)));
        // An empty string when the app sets no colour scheme.
        info.put("main_color", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", ""));
        info.put("screen_width", String.valueOf(Variable.WIDTH));
        info.put("screen_height", String.valueOf(Variable.HEIGHT));
        return info;
    }

    /**
     * Flutter 发来的统计：params 加上方法名、页码和平台标签，记入 HGLNewsReport
     */
    public static void sendNewsReport(Context context, String methodName, String page, HashMap<String, Object> params,
                                      String[] platTags) {
        HashMap<String, Object> report = new HashMap<>();
        // A null params map only leaves out the caller's own values.
        if (params != null) {
            report.putAll(params);
        }
        // Added after params, so these three keys replace same-named keys coming from Flutter.
        report.put("method_name", methodName);
        report.put("page", page);
        // platTags must not be null, because Arrays.asList throws on a null array.
        report.put("plat_tags", Arrays.asList(platTags));
        HGLNewsReport.sendNewsReportWithDict(report);
    }

    /**
     * 把名为 name 的 drawable 导出为 imageDir/name.png 并返回路径；已导出过直接返回，找不到资源时返回 ""
     */
    public static String getNativeImage(File imageDir, String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        File file = new File(imageDir, name + ".png");
        // A file already present is reused as it is, even if the resource changed since it was
        // exported.
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        Context context = BaseApplication.getInstance();
        // A drawable of that name is looked up first and a mipmap second; 0 means neither exists.
        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (resId == 0) {
            resId = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
        }
        if (resId == 0) {
            return "";
        }
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return "";
        }
        Bitmap bitmap;
        // A bitmap drawable supplies its bitmap directly; other drawables, such as vectors or
        // shapes, are painted onto a new bitmap.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables with no intrinsic size report -1, so at least 1×1 pixels is used.
            int width = Math.max(drawable.getIntrinsicWidth(), 1);
            int height = Math.max(drawable.getIntrinsicHeight(), 1);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        // Creates the directory chain on first use; if that fails, opening the stream throws and
        // the catch returns "".
        imageDir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            // On a write error the caller gets "", just as it does for a missing resource.
            return "";
        }
        return file.getAbsolutePath();
    }
}
