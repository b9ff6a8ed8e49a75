package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.SizeUtils;

import net.tsz.afinal.db.FinalDb;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Small helpers shared by the whole app: views, sizes, strings, the database and its list cache,
 * the device and the app.
 */
public class Util {

    private static final String TAG = "Util";
    private static final Pattern NUMERIC = Pattern.compile("-?[0-9]+");
    private static Handler handler;

    /**
     * Builds an object of the named class with the constructor of the given parameter types;
     * null when the class or the constructor is missing or fails.
     */
    public static Object getInstance(String className, Class[] parameterTypes, Object[] args) {
        try {
            Class<?> clazz = Class.forName(className);
            Constructor<?> constructor = clazz.getConstructor(parameterTypes);
            return constructor.newInstance(args);
        } catch (Exception e) {
            LogUtil.e(TAG, "getInstance " + className + ": " + e);
            return null;
        }
    }

    public static FinalDb getFinalDb() {
        return FinalDb.create(BaseApplication.getInstance());
    }

    /**
     * Stores a response under its request url in the bean's table (DBListBean, DBDetailBean):
     * the row of that url is updated, or a new row is added.
     */
    public static void save(FinalDb fdb, Class<?> clazz, String data, String url) {
        if (fdb == null || clazz == null || url == null) {
            return;
        }
        try {
            Object bean = find(fdb, clazz, url);
            boolean isNew = bean == null;
            if (isNew) {
                bean = clazz.getDeclaredConstructor().newInstance();
                clazz.getMethod("setUrl", String.class).invoke(bean, url);
            }
            clazz.getMethod("setData", String.class).invoke(bean, data);
            clazz.getMethod("setSave_time", long.class).invoke(bean, System.currentTimeMillis());
            if (isNew) {
                fdb.save(bean);
            } else {
                fdb.update(bean);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "save " + clazz.getName() + ": " + e);
        }
    }

    /**
     * The bean stored under the url by {@link #save}, or null.
     */
    public static Object find(FinalDb fdb, Class<?> clazz, String url) {
        if (fdb == null || clazz == null || url == null) {
            return null;
        }
        try {
            Method getUrl = clazz.getMethod("getUrl");
            List<?> list = fdb.findAll(clazz);
            if (list != null) {
                for (Object bean : list) {
                    if (url.equals(getUrl.invoke(bean))) {
                        return bean;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "find " + clazz.getName() + ": " + e);
        }
        return null;
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text == null ? "" : text);
        }
    }

    public static void setTextView(TextView textView, String text) {
        setText(textView, text);
    }

    public static void setTextBold(TextView textView, boolean bold) {
        if (textView != null) {
            textView.getPaint().setFakeBoldText(bold);
            textView.invalidate();
        }
    }

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNumeric(String str) {
        return str != null && NUMERIC.matcher(str.trim()).matches();
    }

    /** dp to px. */
    public static int toDip(float dp) {
        return SizeUtils.dp2px(dp);
    }

    /** dp to px. */
    public static int dip2px(float dp) {
        return SizeUtils.dp2px(dp);
    }

    /**
     * A size given for a 320-dp-wide design, scaled to the screen width.
     */
    public static int parseSize320(int size) {
        int width = Variable.WIDTH;
        if (width <= 0) {
            width = BaseApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
        }
        return size * width / 320;
    }

    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    public static String getString(Context context, int resId) {
        return (context != null ? context : BaseApplication.getInstance()).getString(resId);
    }

    /** A handler on the main thread. */
    public static synchronized Handler getHandler(Context context) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static TextView getNewTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The headers sent with every API request (those of DataRequestUtil), as a new map the
     * caller may add to.
     */
    public static HashMap<String, String> getRequestHeader(Context context) {
        return new HashMap<>(DataRequestUtil.getInstance(context).getHttpHeaders());
    }

    /**
     * An id of this installation, made once and kept in the preferences.
     */
    public static String getDeviceToken(Context context) {
        SharedPreferenceService preferences = SharedPreferenceService.getInstance(context);
        String token = preferences.get("device_token", "");
        if (TextUtils.isEmpty(token)) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.put("device_token", token);
        }
        return token;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** "1" in a debug configuration, else "0". */
    public static String getDebug() {
        return Variable.IS_DEBUG ? "1" : "0";
    }

    /**
     * The folder, ending in "/", where screenshots and edited pictures are saved.
     */
    public static String getScreenShotSaveOnPath() {
        Context context = BaseApplication.getInstance();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }

    /**
     * A running loading animation: an arc in the main color turning round.
     */
    public static Drawable getRequestLoading(Context context) {
        int size = SizeUtils.dp2px(30);
        AnimationDrawable animation = new AnimationDrawable();
        for (int i = 0; i < 12; i++) {
            ShapeDrawable frame = new ShapeDrawable(new ArcShape(i * 30, 270));
            frame.getPaint().setColor(Variable.MAIN_COLOR);
            frame.getPaint().setStyle(Paint.Style.STROKE);
            frame.getPaint().setStrokeWidth(SizeUtils.dp2px(3));
            frame.getPaint().setAntiAlias(true);
            frame.setIntrinsicWidth(size);
            frame.setIntrinsicHeight(size);
            animation.addFrame(frame, 80);
        }
        animation.setOneShot(false);
        animation.start();
        return animation;
    }

    /**
     * The address of the image in the given size: the size is asked for with the parameters
     * w and h.
     */
    public static String getImageUrlByWidthHeight(String url, int width, int height) {
        if (isEmpty(url)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "w=" + width + "&h=" + height;
    }

    /**
     * Reports a click on a custom ad and calls its click tracker.
     */
    public static void customADStatistics(Context context, String type, String outlink, String adId, String title,
                                           String clktracker) {
        HashMap<String, Object> params = NewsReportDataUtil.getAdActionParams(context, type, title, outlink);
        params.put("ad_id", adId);
        HGLNewsReport.sendNewsReportWithDict(params);
        if (!isEmpty(clktracker)) {
            DataRequestUtil.getInstance(context).request(clktracker, null, null);
        }
    }

    /**
     * Reports a click on an ad of the ad network, with the ad's response.
     */
    public static void AdHubClickEvent(Object response) {
        Context context = BaseApplication.getInstance();
        HashMap<String, Object> params = NewsReportDataUtil.getAdActionParams(context, "adhub", String.valueOf(response), "");
        HGLNewsReport.sendNewsReportWithDict(params);
    }
}
