/*
 * Binds a title, a publish time and a row of up to three equally sized images taken from the
 * item's child data. initView computes the slot size once and fixes the row height. setData
 * decides how many slots are visible, and loadImage fills each slot through ImageLoaderUtil,
 * falling back to a placeholder. Items without child data hide the whole row.
 */
package com.zenbefen.android.factory.viewstyle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.ListContainer2ItemBean;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;

/**
 * 标题+简介+更新时间+图片
 */
public class ListContainer2ViewHolder16 extends ListContainer2BaseHolder {
    /**
     * The three image slots, filled left to right from the first three child data entries.
     */
    private RoundedImageView pic1, pic2, pic3;
    private LinearLayout pic_layout;

    public ListContainer2ViewHolder16(Context context, ViewGroup parent) {
        super(context, R.layout.list_container2_item_16, parent);
    }

    @Override
    public void initView() {
        super.initView();

        // Screen width minus 36 dip is split into three slots with a 113:76 aspect; if
        // Util.toDip(36) returns 108 on a 1080 wide screen, each slot is 324 wide and 324*76/113 =
        // 217 tall after integer division.
        imgWidth = (Variable.WIDTH - Util.toDip(36)) / 3;
        imgHeight = imgWidth * 76 / 113;
        pic_layout = retrieveView(R.id.index_iv_layout);
        pic1 = retrieveView(R.id.index_iv1);
        pic2 = retrieveView(R.id.index_iv2);
        pic3 = retrieveView(R.id.index_iv3);

        // The row height is fixed to the slot height once, since it does not change between items.
        pic_layout.getLayoutParams().height = imgHeight;
        mInfo = retrieveView(R.id.listcontainer2_source);
    }

    @Override
    public void setData(Object obj) {
        super.setData(obj);
        itemBean = (ListContainer2ItemBean) obj;

        setTextView(R.id.listcontainer2_title_tv, itemBean.getTitle());
        String publish_time = DataConvertUtil.standard_MixList(itemBean.getPublish_time(), "yyyy-MM-dd HH:mm:ss");
        setTextView(R.id.listcontainer2_publish_time, publish_time);

        if (itemBean.getChildDataBeans() != null && itemBean.getChildDataBeans().size() > 0) {
            pic_layout.setVisibility(View.VISIBLE);
            pic1.setVisibility(View.VISIBLE);
            // Unused slots are made INVISIBLE rather than GONE, so they keep their space in the
            // row.
            if (itemBean.getChildDataBeans().size() == 1) {
                pic2.setVisibility(View.INVISIBLE);
                pic3.setVisibility(View.INVISIBLE);
                loadImage(mContext, itemBean.getChildDataBeans().get(0), pic1, imgWidth, imgHeight, 0);
            } else if (itemBean.getChildDataBeans().size() == 2) {
                pic2.setVisibility(View.VISIBLE);
                pic3.setVisibility(View.INVISIBLE);
                loadImage(mContext, itemBean.getChildDataBeans().get(0), pic1, imgWidth, imgHeight, 0);
                loadImage(mContext, itemBean.getChildDataBeans().get(1), pic2, imgWidth, imgHeight, 0);
            } else {
                pic2.setVisibility(View.VISIBLE);
                pic3.setVisibility(View.VISIBLE);
                loadImage(mContext, itemBean.getChildDataBeans().get(0), pic1, imgWidth, imgHeight, 0);
                loadImage(mContext, itemBean.getChildDataBeans().get(1), pic2, imgWidth, imgHeight, 0);
                loadImage(mContext, itemBean.getChildDataBeans().get(2), pic3, imgWidth, imgHeight, 0);
            }
        } else {
            pic_layout.setVisibility(View.GONE);
        }


    }

    /**
     * Passing 0 for defaultImageRes selects ImageLoaderUtil.loading_50 as the placeholder. A null
     * bean or an empty URL shows only the placeholder; otherwise the URL, placeholder, source size
     * and target size are packed into a map for ImageLoaderUtil.loadingImg.
     */
    public void loadImage(Context context, final IndexPicBean imageBean, ImageView iv, int width, int height, int defaultImageRes) {
        if (defaultImageRes == 0) {
            defaultImageRes = ImageLoaderUtil.loading_50;
        }
        if (imageBean == null) {
            iv.setImageResource(defaultImageRes);
            return;
        }
        if ((Util.isEmpty(imageBean.getUrl()))) {
            iv.setImageResource(defaultImageRes);
        } else {

            HashMap<String, Object> imgParams = new HashMap<>();
            imgParams.put(ImageLoaderUtil.IMAGE_URL, TextUtils.isEmpty(imageBean.getUrl()) ? "" : imageBean.getUrl());
            String original_width = null;
            String original_height = null;
            if (!Util.isEmpty(imageBean.getImgwidth())) {
                original_width = imageBean.getImgwidth();
            }

            if (!Util.isEmpty(imageBean.getImgheight())) {
                original_height = imageBean.getImgheight();
            }

            imgParams.put(ImageLoaderUtil.PLEASE_HOLDER, defaultImageRes);
            // Missing source dimensions stay null and concatenate as the text "null", so a bean
            // with width 640 and no height yields "640,null".
            imgParams.put(ImageLoaderUtil.ORIGINAL_WIDTH_HEIGHT, original_width + "," + original_height);
            // Target size in the same "width,height" form, for example "324,217".
            imgParams.put(ImageLoaderUtil.WIDTH_HEIGHT, width + "," + height);

            ImageLoaderUtil.loadingImg(context, iv, imgParams, null);

        }
    }
}
