/*
 * Binds one row of the style-12 apps list: an optional section title above a non-scrolling grid of
 * the row's modules. The constructor inflates the row layout and hands it to the base class.
 * assignView looks up the title and the grid, and setData then fills them from a LifeModuleBean.
 * Each bind builds a fresh adapter from the inherited sign and module_data.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModAppStyle12GridAdapter;
import com.zenbefen.android.factory.adapter.ModAppStyle12HeaderAdapter;
import com.zenbefen.android.factory.bean.LifeModuleBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.modappsstyle12.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.Util;

import java.util.List;

public class ModAppsStyle12ViewUI1 extends ModAppsStyle12BaseUI {
    private TextView app12_item1_title_tv;
    private NoScrollGridView wx_service_item_gv;

    public ModAppsStyle12ViewUI1(Context mContext, ViewGroup viewGroup) {
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.app12_item1_layout, viewGroup, false));
    }


    @Override
    public void assignView() {
        app12_item1_title_tv = (TextView) retrieveView(R.id.app12_item1_title_tv);
        wx_service_item_gv = (NoScrollGridView) retrieveView(R.id.app12_item1_gv);
        wx_service_item_gv.setFocusableInTouchMode(false);
        wx_service_item_gv.requestFocus();
    }


    @Override
    public void setData(LifeModuleBean bean, int position) {
        super.setData(bean, position);
        // A null bean returns right after the base bind. The title and grid then keep whatever
        // state the previous bind left them in.
        if (bean == null) return;
        // The title shows only when the inherited showModuleSort flag is on and the name is
        // non-empty. It is then tinted with the inherited columnTitileColor.
        if (showModuleSort && !Util.isEmpty(bean.getName())) {
            Util.setVisibility(app12_item1_title_tv, View.VISIBLE);
            app12_item1_title_tv.setTextColor(columnTitileColor);
        } else {
            Util.setVisibility(app12_item1_title_tv, View.GONE);
        }
        setTextView(R.id.app12_item1_title_tv, bean.getName());

        List<ModuleBean> moduleBeanList = bean.getModules();
        if (moduleBeanList != null && moduleBeanList.size() > 0) {
            Util.setVisibility(wx_service_item_gv, View.VISIBLE);
            // The first row uses the two-column header layout
            if (position == 0) {
                ModAppStyle12HeaderAdapter mAdapter = new ModAppStyle12HeaderAdapter(mContext, sign, module_data);
                mAdapter.appendData(moduleBeanList);
                wx_service_item_gv.setNumColumns(2);
                wx_service_item_gv.setAdapter(mAdapter);
            } else {
                ModAppStyle12GridAdapter mAdapter = new ModAppStyle12GridAdapter(mContext, sign, module_data);
                mAdapter.appendData(moduleBeanList);
                wx_service_item_gv.setNumColumns(appLines);
                wx_service_item_gv.setAdapter(mAdapter);
            }
        } else {
            // With no modules the title is hidden too, overriding the choice made above, so a
            // named row with an empty list collapses entirely.
            Util.setVisibility(wx_service_item_gv, View.GONE);
            Util.setVisibility(app12_item1_title_tv, View.GONE);
        }
    }


}
