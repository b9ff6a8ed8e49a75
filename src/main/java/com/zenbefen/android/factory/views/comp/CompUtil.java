package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;

import java.util.Map;

/**
 * Makes the comp views of a module from its settings.
 */
public class CompUtil {

    /**
     * The module's column bar, or null when its columns are switched off
     * (attrs/CompColumnBar/openColumn = 0).
     */
    public static CompColumnBarBase getColumnBar(Context context, Map<String, String> module_data) {
        if (TextUtils.equals("0", ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumn", "1"))) {
            return null;
        }
        return new CompColumnBarBaseOfTabLayout(context, module_data);
    }

    public static CompModuleBase getCompModule(Context context, Map<String, String> module_data) {
        return new CompModuleBase(context, module_data);
    }

    public static SliderImageViewBase getSliderImage(Context context, Map<String, String> module_data) {
        SliderImageViewBase slider = new SliderImageViewBase(context);
        slider.setAttr(context, module_data, 0, 0);
        return slider;
    }
}
