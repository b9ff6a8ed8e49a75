package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.Map;

/**
 * Search box of a module's action bar: a rounded bar with a search icon and the configured hint.
 * It only shows the box; the host opens getLink() with getParamBundle() on a tap.
 */
public class ActionbarSearchLayout extends LinearLayout {

    private TextView hintView;
    private Map<String, String> module_data;

    public ActionbarSearchLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(Util.toDip(10), 0, Util.toDip(10), 0);

        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(Util.toDip(15));
        bg.setColor(0x33ffffff);
        setBackgroundDrawable(bg);

        ImageView icon = new ImageView(context);
        icon.setImageResource(android.R.drawable.ic_menu_search);
        addView(icon, new LayoutParams(Util.toDip(18), Util.toDip(18)));

        hintView = new TextView(context);
        hintView.setTextSize(13);
        hintView.setSingleLine(true);
        hintView.setTextColor(Color.WHITE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = Util.toDip(5);
        addView(hintView, params);
    }

    /**
     * Reads the hint of the module ("attrs/searchHint").
     */
    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
        hintView.setText(ConfigureUtils.getMultiValue(module_data, "attrs/searchHint", ""));
    }

    /**
     * The link that a tap opens: the module's "attrs/navigate_search_action".
     */
    public String getLink() {
        return ConfigureUtils.getMultiValue(module_data, "attrs/navigate_search_action", "");
    }

    /**
     * Tells the search screen which module it was opened from.
     */
    public Bundle getParamBundle() {
        Bundle bundle = new Bundle();
        if (module_data != null) {
            bundle.putString("moduleSignForApi", module_data.get("sign"));
        }
        bundle.putString("hint", hintView.getText().toString());
        return bundle;
    }
}
