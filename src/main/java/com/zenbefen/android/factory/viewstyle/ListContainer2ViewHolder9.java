/*
 * Binds a single list entry: an optional thumbnail, the title, a picture count for gallery
 * entries, a video duration, source, publish time, and either a click count or a special tag.
 * initView fixes the thumbnail size once from the screen width, and setData reuses that size for
 * every image load.
 */
package com.zenbefen.android.factory.viewstyle;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ListContainer2ItemBean;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.List;

public class ListContainer2ViewHolder9 extends ListContainer2BaseHolder {

    public ListContainer2ViewHolder9(Context context, ViewGroup parent) {
        super(context, R.layout.list_container2_item_9, parent);
    }

    @Override
    public void initView() {
        super.initView();
        // The width is 124/375 of the screen; for WIDTH 1080 that is 133920 / 375 = 357. The
        // height keeps 124:83, giving 357 * 83 / 124 = 238 after truncation.
        imgWidth = (Variable.WIDTH * 124 / 375);
        imgHeight = imgWidth * 83 / 124;
        if (retrieveView(R.id.listcontainer2_index_iv)!=null) {
            retrieveView(R.id.listcontainer2_index_iv).getLayoutParams().width = imgWidth;
            retrieveView(R.id.listcontainer2_index_iv).getLayoutParams().height = imgHeight;
        }
    }

    @Override
    public void setData(Object object) {
        super.setData(object);
        itemBean = (ListContainer2ItemBean) object;
        // An empty image URL hides the thumbnail rather than showing a blank slot.
        if (!TextUtils.isEmpty(itemBean.getImgUrl())) {
            setVisibiity(R.id.listcontainer2_index_iv,true);
            setImageView(R.id.listcontainer2_index_iv, itemBean.getImgUrl(), imgWidth, imgHeight);
        } else {
            setVisibiity(R.id.listcontainer2_index_iv,false);
        }
        setTextView(R.id.listcontainer2_title_tv, itemBean.getTitle());
        List childBeans = itemBean.getChildDataBeans();
        // The count badge appears only when there is more than one child and the module id equals
        // "tuji" exactly; the text is the child count followed by "图", e.g. "5图".
        if (childBeans != null && childBeans.size() > 1 && TextUtils.equals("tuji", itemBean.getModule_id())) {
            setVisibiity(R.id.listcontainer2_picnum_layout,true);
            setTextView(R.id.listcontainer2_pic_nums, childBeans.size() + "图");
        } else {
            setVisibiity(R.id.listcontainer2_picnum_layout,false);
        }
        // A non-empty video field shows the duration layout, and an empty duration clears the
        // label so a recycled row shows no stale length.
        if (!TextUtils.isEmpty(itemBean.getVideo())) {
            setVisibility(R.id.style_list_time_layout1, true);
            if (!TextUtils.isEmpty(itemBean.getFormat_duration())) {
                setTextView(R.id.style_list_sub_length1,itemBean.getFormat_duration());
            } else {
                setTextView(R.id.style_list_sub_length1, "");
            }
        } else {
            setVisibility(R.id.style_list_time_layout1, false);
        }

        setTextViewVisible(R.id.listcontainer2_source, (itemBean.getFrom()));
        String publish_time = DataConvertUtil.standard_MixList(itemBean.getPublish_time(), "yyyy-MM-dd HH:mm:ss");
        setTextView(R.id.listcontainer2_publish_time, publish_time);

        setTextView(R.id.listcontainer2_view, itemBean.getClick_num());
        // A "special" substring in either the outlink or the module id shows the tag and hides the
        // click count whatever hideClickNum says; otherwise hideClickNum alone decides.
        if ((!TextUtils.isEmpty(itemBean.getOutlink()) && itemBean.getOutlink().contains("special"))
                || (!TextUtils.isEmpty(itemBean.getModule_id()) && itemBean.getModule_id().contains("special"))) {
            setVisibiity(R.id.iv_special_tag,true);
            setVisibiity(R.id.listcontainer2_view,false);
        } else {
            setVisibiity(R.id.iv_special_tag,false);
            setVisibiity(R.id.listcontainer2_view, !hideClickNum);
        }
    }
}
