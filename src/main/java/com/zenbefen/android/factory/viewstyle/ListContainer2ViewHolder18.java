/*
 * Binds a 16:9 image, title, picture count, video duration, source, publish time and click count,
 * and swaps the click count for a special tag on special items. initView sizes the image once per
 * holder. setData sets each part's visibility on every bind, so a reused holder does not keep the
 * previous item's state.
 */
package com.zenbefen.android.factory.viewstyle;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ListContainer2ItemBean;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.List;

/**
 * 标题+图标+浏览数+时间+来源
 */
public class ListContainer2ViewHolder18 extends ListContainer2BaseHolder {

    public ListContainer2ViewHolder18(Context context, ViewGroup parent) {
        super(context, R.layout.list_container2_item_18, parent);
    }

    @Override
    public void initView() {
        super.initView();
        // The image takes the screen width minus 30 dip at 16:9; with 990 px left, the height is
        // 990*9/16 = 556 after integer division.
        imgWidth = Variable.WIDTH - Util.dip2px(30);
        imgHeight = imgWidth * 9 / 16;

        if (retrieveView(R.id.listcontainer2_index_iv) != null) {
            retrieveView(R.id.listcontainer2_index_iv).getLayoutParams().width = imgWidth;
            retrieveView(R.id.listcontainer2_index_iv).getLayoutParams().height = imgHeight;
        }
    }

    @Override
    public void setData(Object obj) {
        super.setData(obj);
        itemBean = (ListContainer2ItemBean) obj;


        if (!TextUtils.isEmpty(itemBean.getImgUrl())) {
            setVisibiity(R.id.listcontainer2_index_iv, true);
            setImageView(R.id.listcontainer2_index_iv, itemBean.getImgUrl(), imgWidth, imgHeight);
        } else {
            setVisibiity(R.id.listcontainer2_index_iv, false);
        }

        setTextView(R.id.listcontainer2_title_tv, itemBean.getTitle());
        List childDatas = itemBean.getChildDataBeans();
        // The count shows only when module_id is exactly "tuji" and there are at least two
        // children; five children display "5图".
        if (childDatas != null && childDatas.size() > 1 && TextUtils.equals("tuji", itemBean.getModule_id())) {
            setVisibiity(R.id.listcontainer2_picnum_layout, true);
            setTextView(R.id.listcontainer2_pic_nums, childDatas.size() + "图");
        } else {
            setVisibiity(R.id.listcontainer2_picnum_layout, false);
        }

        // The duration badge appears only for items with a video; an empty duration leaves the
        // badge shown with blank text.
        if (!TextUtils.isEmpty(itemBean.getVideo())) {
            setVisibility(R.id.style_list_time_layout1, true);
            if (!TextUtils.isEmpty(itemBean.getFormat_duration())) {
                setTextView(R.id.style_list_sub_length1, itemBean.getFormat_duration());
            } else {
                setTextView(R.id.style_list_sub_length1, "");
            }
        } else {
            setVisibility(R.id.style_list_time_layout1, false);
        }

        setTextViewVisible(R.id.listcontainer2_source, itemBean.getFrom());
        String publish_time = DataConvertUtil.standard_MixList(itemBean.getPublish_time(), "yyyy-MM-dd HH:mm:ss");
        setTextView(R.id.listcontainer2_publish_time, publish_time);
        setTextView(R.id.listcontainer2_view, itemBean.getClick_num());

        //专题标识
        if ((!TextUtils.isEmpty(itemBean.getOutlink()) && itemBean.getOutlink().contains("special")) || (!TextUtils
                .isEmpty(itemBean.getModule_id()) && itemBean.getModule_id().contains("special"))) {
            setVisibiity(R.id.iv_special_tag, true);
            setVisibiity(R.id.listcontainer2_view, false);
        } else {
            setVisibiity(R.id.iv_special_tag, false);
            // For other items the click count is visible unless the inherited hideClickNum flag is
            // set.
            setVisibiity(R.id.listcontainer2_view, !hideClickNum);
        }
    }


}
