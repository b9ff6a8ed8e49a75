package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import net.tsz.afinal.db.FinalDb;

/**
 * Row contract of the harvest style 3 lists: configure, size the images, bind and set listeners.
 */
public interface IHarvestStyle3ItemView {

    void initConfig(String sign, FinalDb fdb);

    void setImageSize();

    void setData(RVBaseViewHolder holder, ModHarvestDataBean bean, int position);

    void setListener(RVBaseViewHolder holder, ModHarvestDataBean bean);
}
