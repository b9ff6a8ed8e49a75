package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenbefen.android.factory.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Routes of the app. A link is "sign" (a module's main page), "sign/Name" (the screen
 * com.zenbefen.android.factory.NameActivity of that module), either followed by "?k=v&..."
 * (put into the screen's bundle), or an http(s) address. A screen is started with its bundle
 * under "extra" and the module sign under "sign". A screen the app does not hold shows
 * R.string.module_no_open.
 */
public class Go2Util {

    public static final String EXTRA = "extra";
    public static final String SIGN = "sign";

    private static final String ACTIVITY_PACKAGE = "com.zenbefen.android.factory.";
    private static final String MAIN_ACTIVITY = "com.zenbefen.android.factory.main.MainTabActivity";
    private static final String LOGIN_ROUTE = "CompLoginStyle12";
    private static final String LOGIN_SIGN = "login";

    /**
     * Makes a link from a sign, a screen name (may be empty: the module's main page) and
     * parameters.
     */
    public static String join(String sign, String name, Map<String, ?> params) {
        StringBuilder sb = new StringBuilder(sign == null ? "" : sign);
        if (!TextUtils.isEmpty(name)) {
            sb.append("/").append(name);
        }
        if (params != null && !params.isEmpty()) {
            boolean first = sb.indexOf("?") < 0;
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                sb.append(first ? "?" : "&");
                first = false;
                sb.append(encode(entry.getKey())).append("=")
                        .append(encode(entry.getValue() == null ? "" : String.valueOf(entry.getValue())));
            }
        }
        return sb.toString();
    }

    /**
     * Opens a link: the outlink when there is one, else the sign link, else the third link.
     */
    public static void goTo(Context context, String signLink, String outlink, String link, Bundle bundle) {
        String target;
        if (!TextUtils.isEmpty(outlink)) {
            target = outlink;
        } else if (!TextUtils.isEmpty(signLink)) {
            target = signLink;
        } else {
            target = link;
        }
        if (context == null || TextUtils.isEmpty(target)) {
            return;
        }
        target = target.trim();
        if (target.startsWith("http://") || target.startsWith("https://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
            startIntent(context, intent);
            return;
        }
        Bundle extra = bundle == null ? new Bundle() : new Bundle(bundle);
        String path = target;
        int q = target.indexOf('?');
        if (q >= 0) {
            path = target.substring(0, q);
            for (String pair : target.substring(q + 1).split("&")) {
                if (TextUtils.isEmpty(pair)) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = decode(eq >= 0 ? pair.substring(0, eq) : pair);
                String value = eq >= 0 ? decode(pair.substring(eq + 1)) : "";
                extra.putString(key, value);
            }
        }
        String sign = path;
        String name = "";
        int slash = path.indexOf('/');
        if (slash >= 0) {
            sign = path.substring(0, slash);
            name = path.substring(slash + 1);
        }
        if (TextUtils.isEmpty(name)) {
            openModule(context, sign, extra);
        } else {
            startDetailActivity(context, sign, name, null, extra);
        }
    }

    /**
     * Opens the screen com.zenbefen.android.factory.&lt;name&gt;Activity of a module with the
     * bundle (and the parameters, if any, put into it).
     */
    public static void startDetailActivity(Context context, String sign, String name, Map<String, ?> params, Bundle bundle) {
        Class<?> clazz = findActivity(name);
        if (clazz == null) {
            showModuleNoOpen(context);
            return;
        }
        Bundle extra = bundle == null ? new Bundle() : bundle;
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                extra.putString(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        Intent intent = new Intent(context, clazz);
        intent.putExtra(EXTRA, extra);
        intent.putExtra(SIGN, sign);
        startIntent(context, intent);
    }

    /** Opens the login screen; the sign of the module that asks is handed on as "from_sign". */
    public static void goLoginActivity(Context context, String sign) {
        Bundle bundle = new Bundle();
        bundle.putString("from_sign", sign);
        String loginSign = ConfigureUtils.getModuleData(LOGIN_SIGN) != null ? LOGIN_SIGN : sign;
        startDetailActivity(context, loginSign, LOGIN_ROUTE, null, bundle);
    }

    /** The user centre is a screen this app does not hold. */
    public static void goUserCenterActivity(Context context, String sign) {
        showModuleNoOpen(context);
    }

    /** The comment screen is a screen this app does not hold. */
    public static void goToComment(Context context, String sign, boolean showKeyboard, Bundle bundle) {
        showModuleNoOpen(context);
    }

    /**
     * Shares through Android's share sheet: the bundle's "title", "content", "content_url" and
     * "pic_url", each replaced by the same key of the map when the map has it. A picture that is
     * a local file is sent as an image; other pictures are left out.
     */
    public static void goShareActivity(Context context, String sign, Bundle bundle, Map<String, String> shareMap) {
        String title = value("title", bundle, shareMap);
        String content = value("content", bundle, shareMap);
        String contentUrl = value("content_url", bundle, shareMap);
        String picUrl = value("pic_url", bundle, shareMap);

        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(content)) {
            text.append(content);
        } else if (!TextUtils.isEmpty(title)) {
            text.append(title);
        }
        if (!TextUtils.isEmpty(contentUrl)) {
            if (text.length() > 0) {
                text.append("\n");
            }
            text.append(contentUrl);
        }

        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TITLE, title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        Uri picture = getLocalPictureUri(context, picUrl, title);
        if (picture != null) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, picture);
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        Intent chooser = Intent.createChooser(send, title);
        startIntent(context, chooser);
    }

    private static Uri getLocalPictureUri(Context context, String picUrl, String title) {
        if (TextUtils.isEmpty(picUrl)) {
            return null;
        }
        String path = picUrl.startsWith("file://") ? Uri.parse(picUrl).getPath() : picUrl;
        if (path == null || !path.startsWith("/") || !new File(path).exists()) {
            return null;
        }
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                BitmapFactory.decodeFile(path), title, null);
        return uri == null ? null : Uri.parse(uri);
    }

    private static String value(String key, Bundle bundle, Map<String, String> map) {
        if (map != null && !TextUtils.isEmpty(map.get(key))) {
            return map.get(key);
        }
        return bundle == null ? "" : bundle.getString(key, "");
    }

    /**
     * A module's main page: a module of the main screen's tabs is shown there (with the bundle);
     * any other module has no screen of its own.
     */
    private static void openModule(Context context, String sign, Bundle extra) {
        if (ConfigureUtils.getModuleData(sign) == null || ConfigureUtils.isMoreModule(sign)) {
            showModuleNoOpen(context);
            return;
        }
        Class<?> clazz;
        try {
            clazz = Class.forName(MAIN_ACTIVITY);
        } catch (ClassNotFoundException e) {
            showModuleNoOpen(context);
            return;
        }
        extra.putString(SIGN, sign);
        Intent intent = new Intent(context, clazz);
        intent.putExtra(EXTRA, extra);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startIntent(context, intent);
    }

    private static Class<?> findActivity(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName(ACTIVITY_PACKAGE + name + "Activity");
            return Activity.class.isAssignableFrom(clazz) ? clazz : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static void startIntent(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void showModuleNoOpen(Context context) {
        if (context != null) {
            Toast.makeText(context, R.string.module_no_open, Toast.LENGTH_SHORT).show();
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }
}
