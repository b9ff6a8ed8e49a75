package com.zenbefen.android.factory.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 每日弹窗：模块配置了 attrs/dailyDialogImage 时，每个模块每天最多弹一次图片；
 * 点击图片打开 attrs/dailyDialogOutlink，右上角可关闭。
 */
public class DailyDialogUtil {
    private static DailyDialogUtil instance;
    private Context mContext;

    private DailyDialogUtil(Context context) {
        this.mContext = context;
    }

    public static DailyDialogUtil getInstance(Context context) {
        if (instance == null || instance.mContext != context) {
            instance = new DailyDialogUtil(context);
        }
        return instance;
    }

    public void showDailyDialog(Map<String, String> module_data) {
        final String image = ConfigureUtils.getMultiValue(module_data, "attrs/dailyDialogImage", "");
        if (TextUtils.isEmpty(image)) {
            return;
        }
        String key = "daily_dialog_" + ConfigureUtils.getMultiValue(module_data, "sign", "");
        String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        SharedPreferenceService preferences = SharedPreferenceService.getInstance(mContext);
        if (TextUtils.equals(today, preferences.get(key, ""))) {
            return;
        }
        preferences.put(key, today);
        final String outlink = ConfigureUtils.getMultiValue(module_data, "attrs/dailyDialogOutlink", "");

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        FrameLayout layout = new FrameLayout(mContext);
        int width = Variable.WIDTH * 4 / 5;
        ImageView imageView = new ImageView(mContext);
        imageView.setAdjustViewBounds(true);
        layout.addView(imageView, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView close = new TextView(mContext);
        close.setText("×");
        close.setTextSize(24);
        close.setTextColor(Color.WHITE);
        close.setPadding(Util.toDip(10), 0, Util.toDip(10), 0);
        layout.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        dialog.setContentView(layout);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ImageLoaderUtil.loadingImg(mContext, image, imageView);
        imageView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                dialog.dismiss();
                if (!TextUtils.isEmpty(outlink)) {
                    Go2Util.goTo(mContext, "", outlink, "", null);
                }
            }
        });
        close.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
