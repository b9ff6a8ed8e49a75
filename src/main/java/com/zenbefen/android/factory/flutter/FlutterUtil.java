package com.zenbefen.android.factory.flutter;

import com.zenbefen.android.factory.base.BaseApplication;

import java.io.File;

/**
 * Flutter 页面使用的本地目录
 */
public class FlutterUtil {
    /**
     * Flutter 资源目录（在 App 的 files 目录下）
     */
    public static final String APP_RESOURCE_PATH = BaseApplication.getInstance().getFilesDir().getAbsolutePath()
            + File.separator + "flutter_resource";
    /**
     * 给 Flutter 使用的原生图片的导出目录
     */
    public static final String APP_IMAGE_PATH = APP_RESOURCE_PATH + File.separator + "images";
}
