/*
 * Binds a title, a formatted publish time and an optional thumbnail whose size is derived from the
 * screen width. initView fixes the thumbnail box once per holder, and setData then shows or hides
 * it for each item.
 */
package com.zenbefen.android.factory.viewstyle;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ListContainer2ItemBean;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;

/**
 * 标题+简介+更新时间+图片
 */
public class ListContainer2ViewHolder15 extends ListContainer2BaseHolder {
    public ListContainer2ViewHolder15(Context context, ViewGroup parent) {
        super(context, R.layout.list_container2_item_15, parent);
    }

    @Override
    public void initView() {
        super.initView();
        // The thumbnail takes 113/375 of Variable.WIDTH and keeps a 113:76 aspect; with WIDTH 750
        // that is 226 by 152, and integer division drops any fraction.
        imgWidth = Variable.WIDTH * 113 / 375;
        imgHeight = imgWidth * 76 / 113;
        // Sizing is skipped if the inflated layout has no view with this id.
        if (retrieveView(R.id.listcontainer2_index_iv) != null) {
            retrieveView(R.id.listcontainer2_index_iv).getLayoutParams().width = imgWidth;
            retrieveView(R.id.listcontainer2_index_iv).getLayoutParams().height = imgHeight;
        }

        mInfo = retrieveView(R.id.listcontainer2_source);
    }

    @Override
    public void setData(Object obj) {
        super.setData(obj);
        itemBean = (ListContainer2ItemBean) obj;

        // Visibility is set on both branches because a reused holder may still show the previous
        // item's image.
        if (!TextUtils.isEmpty(itemBean.getImgUrl())) {
            setVisibiity(R.id.listcontainer2_index_iv, true);
            setImageView(R.id.listcontainer2_index_iv, itemBean.getImgUrl(), imgWidth, imgHeight);
        } else {
            setVisibiity(R.id.listcontainer2_index_iv, false);
        }
        setTextView(R.id.listcontainer2_title_tv, itemBean.getTitle());
        String publish_time = DataConvertUtil.standard_MixList(itemBean.getPublish_time(), "yyyy-MM-dd HH:mm:ss");
        setTextView(R.id.listcontainer2_publish_time, publish_time);
    }
}
