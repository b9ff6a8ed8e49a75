/*
 * Base RecyclerView holder for app-module rows. setModule_data reads display settings from the
 * module config map, and setData stores the bean and its position. assignView, setImageSize and
 * setListener are empty hooks for subclasses to fill in.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.LifeModuleBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;

import java.util.Map;

public class ModAppsStyle12BaseUI extends RVBaseViewHolder {
    protected Context mContext;
    protected String sign;
    protected Map<String, String> module_data;
    protected LifeModuleBean lifeModuleBean;
    protected int imgWidth;
    protected int imgHeight;
    protected int appLines;
    protected boolean showModuleSort;
    protected int columnTitileColor;
    protected int position;

    public ModAppsStyle12BaseUI(Context context, View view) {
        super(view);
        mContext = context;
    }

    public void assignView() {
    }

    public void setImageSize() {

    }

    public void setModule_data(String sign, Map<String, String> module_data) {
        this.sign = sign;
        this.module_data = module_data;
        // The defaults passed are 5 lines per list, the sort flag off via "0", and a title colour
        // of #333333. They apply when the config map supplies no value.
        appLines = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/appModelListNumberOfLines", "5"));
        showModuleSort = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showModuleSort", "0"), false);
        columnTitileColor = ConfigureUtils.getMultiColor(module_data, "attrs/columnTitleColor", "#333333");
    }

    public void setData(LifeModuleBean lifeModuleBean, int position) {
        this.lifeModuleBean = lifeModuleBean;
        this.position = position;
    }

    public void setListener() {
    }

}
