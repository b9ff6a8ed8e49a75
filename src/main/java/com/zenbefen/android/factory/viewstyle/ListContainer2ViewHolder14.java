/*
 * Binds a title and a formatted publish time into the list_container2_item_14 layout.
 */
package com.zenbefen.android.factory.viewstyle;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ListContainer2ItemBean;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.util.DataConvertUtil;

/**
 * 标题+简介
 */
public class ListContainer2ViewHolder14 extends ListContainer2BaseHolder {
    public ListContainer2ViewHolder14(Context context, ViewGroup parent) {
        super(context, R.layout.list_container2_item_14, parent);

    }

    @Override
    public void initView() {
        super.initView();
        // Points the inherited mInfo field at the source text view.
        mInfo = retrieveView(R.id.listcontainer2_source);

    }

    @Override
    public void setData(Object obj) {
        super.setData(obj);
        itemBean = (ListContainer2ItemBean) obj;

        setTextView(R.id.listcontainer2_title_tv, itemBean.getTitle());
        // The raw publish time is passed to DataConvertUtil.standard_MixList with the pattern
        // yyyy-MM-dd HH:mm:ss, and the returned string is shown as is.
        String publish_time = DataConvertUtil.standard_MixList(itemBean.getPublish_time(), "yyyy-MM-dd HH:mm:ss");
        setTextView(R.id.listcontainer2_publish_time, publish_time);
    }
}
