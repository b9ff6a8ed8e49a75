/*
 * Shows one row of the style-12 apps list as a single full-width banner image from the first
 * module of a LifeModuleBean. setImageSize sizes the image from the screen width. setData loads
 * the first module's icon at that size, or hides the whole row when there are no modules. A click
 * opens that same first module and sends a menu-action statistics report. The listener reads the
 * inherited lifeModuleBean at click time, so it acts on whichever bean is bound then.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.LifeModuleBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modappsstyle12.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsPageType;
import com.zenbefen.android.util.ResourceUtils;

import java.util.HashMap;

public class ModAppsStyle12ViewUI2 extends ModAppsStyle12BaseUI {
    private ImageView app12_item2_img;

    public ModAppsStyle12ViewUI2(Context mContext, ViewGroup viewGroup) {
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.app12_item2_layout, viewGroup, false));
    }



    @Override
    public void assignView() {
        super.assignView();
        app12_item2_img = (ImageView) retrieveView(R.id.app12_item2_img);

    }

    @Override
    public void setImageSize() {
        imgWidth = Variable.WIDTH;
        // The height is 0.187 of the width, truncated by the int cast: a width of 1080 gives
        // 201.96, stored as 201.
        imgHeight = (int) (imgWidth * 0.187);
        ViewGroup.LayoutParams params = app12_item2_img.getLayoutParams();
        params.width = imgWidth;
        params.height = imgHeight;
        app12_item2_img.setLayoutParams(params);

    }


    @Override
    public void setData(LifeModuleBean bean, int position) {
        super.setData(bean, position);
        if (bean.getModules() != null && bean.getModules().size() > 0) {
            Util.setVisibility(itemView, View.VISIBLE);
            // The icon loads at the imgWidth and imgHeight that setImageSize stores, so the
            // decoded image matches the banner's layout size.
            ImageLoaderUtil.loadingImg(mContext, ((ModuleBean) bean.getModules().get(0)).getIcon(), app12_item2_img,
                    imgWidth, imgHeight);
        } else {
            Util.setVisibility(itemView, View.GONE);
        }

    }


    @Override
    public void setListener() {
        app12_item2_img.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle mBundle = new Bundle();
                mBundle.putString("no_module_tip", ResourceUtils.getString(R.string.module_no_open));
                // The target is joined from the first module's id with an empty second part, and
                // that module's outlink is passed alongside it.
                Go2Util.goTo(mContext, Go2Util.join(lifeModuleBean.getModules().get(0).getModule_id(), "", null),
                        lifeModuleBean.getModules().get(0).getOutlink(), "", mBundle);
                // The report starts from the menu-action parameters for the module's id and name.
                // It then adds the menu entry id and the apps page type as the source page.
                HashMap<String, Object> paramsMap = NewsReportDataUtil.getMenuActionParams(mContext, lifeModuleBean.getModules().get(0).getModule_id(), lifeModuleBean.getModules().get(0).getName());
                paramsMap.put("menu_id", lifeModuleBean.getModules().get(0).getId());
                paramsMap.put("come_from_which_pages", String.valueOf(StatsPageType.apps));
                HGLNewsReport.sendNewsReportWithDict(paramsMap);
            }
        });
    }


}
