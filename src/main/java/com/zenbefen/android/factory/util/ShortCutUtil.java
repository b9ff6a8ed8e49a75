/*
 * Pins a launcher shortcut that reopens content through the given intent, and helps an activity
 * opened from such a shortcut recover its configuration. The icon is loaded asynchronously by
 * Glide at 48 dp. It falls back to the app icon when there is no url or the load fails, so every
 * path ends in a single pin request. The shortcut id comes from the intent's "sign" and "id"
 * extras.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.util.CustomToast;

/**
 * 桌面快捷方式
 */
public class ShortCutUtil {

    public interface IShortCutListener {
        /**
         * 从快捷方式冷启动、App 尚未初始化时调用，在这里补做初始化
         */
        void initConfigureDate();
    }

    /**
     * 在 Activity 的 super.onCreate 之前调用：带 id 打开且配置还没有加载时，先让调用方补做初始化
     */
    public static void shortCutBeforeCreate(String id, IShortCutListener listener) {
        // Only a shortcut launch, recognised by a non-empty id, with a listener can trigger
        // re-initialisation.
        if (TextUtils.isEmpty(id) || listener == null) {
            return;
        }
        if (ConfigureUtils.config_map == null || ConfigureUtils.config_map.isEmpty()) {
            listener.initConfigureDate();
        }
    }

    /**
     * 请求桌面添加快捷方式，图标为 imgUrl 的图片，取不到时用 App 图标
     */
    public static void createShortCut(final Context context, final Intent intent, final String name, String imgUrl) {
        // 48 dp converted to pixels; this is the target size Glide decodes the bitmap to.
        final int size = Util.toDip(48);
        if (TextUtils.isEmpty(imgUrl)) {
            requestPin(context, intent, name, IconCompat.createWithResource(context, context.getApplicationInfo().icon));
            return;
        }
        // The pin request happens later, in one of the two callbacks, after createShortCut has
        // already returned.
        Glide.with(context).load(imgUrl).asBitmap().into(new SimpleTarget<Bitmap>(size, size) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                requestPin(context, intent, name, IconCompat.createWithBitmap(resource));
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                requestPin(context, intent, name, IconCompat.createWithResource(context, context.getApplicationInfo().icon));
            }
        });
    }

    private static void requestPin(Context context, Intent intent, String name, IconCompat icon) {
        // Sign "news" and id "12" give "news_12"; a missing extra appears as "null" through string
        // concatenation. The same content always maps to the same id.
        String shortcutId = intent.getStringExtra("sign") + "_" + intent.getStringExtra("id");
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, shortcutId)
                .setShortLabel(TextUtils.isEmpty(name) ? shortcutId : name)
                .setIcon(icon)
                .setIntent(intent)
                .build();
        // No callback intent is passed, so only the immediate return value decides whether the
        // toast is shown.
        if (ShortcutManagerCompat.requestPinShortcut(context, info, null)) {
            CustomToast.showToast(context, Util.getString(context, R.string.shortcut_created), 0);
        }
    }
}
