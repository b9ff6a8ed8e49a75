/*
 * Fetches and shows the app's own ads. getAdBean requests the ad list of one type, keeps the first
 * item through parseAd and passes it to a DoNextListener as a CustomAdBean. showPopupAd builds a
 * dialog in code with the image, a close button and an optional countdown that closes the dialog.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The app's own ads: fetching an ad of a type from the ad API, and showing it as a popup.
 */
public class CustomAdUtil {

    /**
     * Requests the ads of the type (url + "&type=") and hands the first one, as a CustomAdBean,
     * to the listener; nothing is handed on when there is none. An ad item holds ad_title,
     * ad_material (image address), ad_outlink and countdownDuration (seconds).
     */
    public static void getAdBean(String url, int type, final DoNextListener listener) {
        // With no url or no listener, nothing is requested.
        if (TextUtils.isEmpty(url) || listener == null) {
            return;
        }
        // The type is appended with "&type=", so the url must already carry a query string; for
        // "ads?site=1" and type 2 the request is "ads?site=1&type=2".
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url + "&type=" + type,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // Responses that fail the ValidateHelper check are dropped without a call.
                        if (!ValidateHelper.isValidData(BaseApplication.getInstance(), response, false)) {
                            return;
                        }
                        CustomAdBean bean = parseAd(response);
                        if (bean != null) {
                            listener.doNext(bean);
                        }
                    }
                }, null);
    }

    private static CustomAdBean parseAd(String json) {
        JSONObject item;
        try {
            // JSONTokener tells an array from an object: an array gives its first element, an
            // object is used as it is, and a bare string or number gives null.
            Object value = new JSONTokener(json).nextValue();
            if (value instanceof JSONArray) {
                item = ((JSONArray) value).optJSONObject(0);
            } else if (value instanceof JSONObject) {
                item = (JSONObject) value;
            } else {
                return null;
            }
        } catch (JSONException e) {
            return null;
        }
        // An item without ad_material is not treated as an ad, since that is the image showPopupAd
        // needs.
        if (item == null || TextUtils.isEmpty(JsonUtil.parseJsonBykey(item, "ad_material"))) {
            return null;
        }
        CustomAdBean bean = new CustomAdBean();
        bean.setAd_title(JsonUtil.parseJsonBykey(item, "ad_title"));
        bean.setAd_material(JsonUtil.parseJsonBykey(item, "ad_material"));
        bean.setAd_outlink(JsonUtil.parseJsonBykey(item, "ad_outlink"));
        bean.setCountdownDuration(ConvertUtils.toInt(JsonUtil.parseJsonBykey(item, "countdownDuration")));
        return bean;
    }

    /**
     * Shows the ad image over the screen with a close button. Style "1" is a centred picture of
     * 80% of the screen width, any other style fills the screen. A countdown above 0 closes it
     * after that many seconds (shown on the close button). A tap on the picture calls the
     * listener and opens the ad's link.
     */
    public static void showPopupAd(final Activity activity, String style, String material, final String outlink,
                                   int countdownDuration, final OnClickEffectiveListener listener) {
        // A finishing activity cannot host a dialog, and with no image there is nothing to show.
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(material)) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only style "1" gives the centred card; null, "" or any other value fills the screen.
        boolean fullScreen = !TextUtils.equals("1", style);
        // On a screen 1080 px wide, the card is 1080 * 4 / 5 = 864 px.
        int width = fullScreen ? Variable.WIDTH : Variable.WIDTH * 4 / 5;

        FrameLayout root = new FrameLayout(activity);
        ImageView image = new ImageView(activity);
        // In full screen the image is cropped to fill; the card fits it inside and lets its height
        // follow the picture.
        image.setScaleType(fullScreen ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        image.setAdjustViewBounds(!fullScreen);
        // A Variable.WIDTH of 0 falls back to MATCH_PARENT.
        root.addView(image, new FrameLayout.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        final TextView close = new TextView(activity);
        close.setTextColor(Color.WHITE);
        close.setGravity(Gravity.CENTER);
        close.setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(14), 0x80000000));
        int padding = SizeUtils.dp2px(8);
        close.setPadding(padding, padding / 2, padding, padding / 2);
        close.setText(countdownDuration > 0 ? countdownDuration + "s 关闭" : "关闭");
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        closeParams.setMargins(padding, padding, padding, padding);
        root.addView(close, closeParams);

        // The close button only dismisses; the listener is not called.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        image.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // The caller's listener runs before the dialog closes and before the link opens.
                if (listener != null) {
                    listener.onClickEffective(view);
                }
                dialog.dismiss();
                if (!TextUtils.isEmpty(outlink)) {
                    Go2Util.goTo(activity, null, outlink, null, null);
                }
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background and a full window size let the dialog cover the
            // screen with only the image and the button visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        ImageLoaderUtil.loadingImg(activity, material, image);
        dialog.show();

        if (countdownDuration > 0) {
            final Handler handler = new Handler(Looper.getMainLooper());
            // A one-element array is used because the anonymous Runnable can capture only final
            // locals but must count down.
            final int[] left = {countdownDuration};
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Once the dialog is closed by hand or by a tap, the chain stops and nothing
                    // is rescheduled.
                    if (!dialog.isShowing()) {
                        return;
                    }
                    left[0]--;
                    // For 3 seconds: after 1 s the button shows "2s", after 2 s it shows "1s", and
                    // after 3 s the dialog closes.
                    if (left[0] <= 0) {
                        dialog.dismiss();
                    } else {
                        close.setText(left[0] + "s 关闭");
                        handler.postDelayed(this, 1000);
                    }
                }
            }, 1000);
        }
    }
}
