/*
 * Binds a list row that shows up to three equal-sized thumbnails from the item's child image list,
 * plus a total-count badge when there are more than three. setImageSize computes one size shared
 * by all thumbnails. initView looks up the views and writes that size into the three image views
 * and the row container. setData then fills the slots for each item. initView reads imgWidth and
 * imgHeight, so setImageSize must run before it.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.modmixliststyle14.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

public class MixListStyle14Item5 extends MixListStyle14BaseUI {
    private RelativeLayout indexLayout;
    private ImageView index_pic1;
    private ImageView index_pic2;
    private ImageView index_pic3;
    private LinearLayout picNumLayout;
    private TextView picNum;


    public MixListStyle14Item5(Context mContext, ViewGroup parent) {
        super(mContext, R.layout.mix_list14_item5, parent);
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // Three thumbnails share the screen width after a 40-unit margin is taken off. For
        // example, with WIDTH 1080 and toDip(40) returning 120, each is (1080 - 120) / 3 = 320
        // wide.
        imgWidth = (Variable.WIDTH - Util.toDip(40)) / 3;
        // Height keeps a 112:72 width-to-height ratio using integer division, so 320 * 72 / 112 =
        // 205.
        imgHeight = imgWidth * 72 / 112;
    }

    @Override
    public void initView() {
        super.initView();
        indexLayout = (RelativeLayout) retrieveView(R.id.mixlist14_index_layout);
        index_pic1 = (ImageView) retrieveView(R.id.mixlist14_index_pic_1);
        index_pic2 = (ImageView) retrieveView(R.id.mixlist14_index_pic_2);
        index_pic3 = (ImageView) retrieveView(R.id.mixlist14_index_pic_3);
        picNumLayout = (LinearLayout) retrieveView(R.id.mixlist14_picnum_layout);
        picNum = (TextView) retrieveView(R.id.mixlist14_pic_nums);

        // The size goes into the view's existing layout params, so a view without params keeps
        // whatever size its layout gives it.
        if (index_pic1.getLayoutParams() != null) {
            index_pic1.getLayoutParams().width = imgWidth;
            index_pic1.getLayoutParams().height = imgHeight;
        }
        if (index_pic2.getLayoutParams() != null) {
            index_pic2.getLayoutParams().width = imgWidth;
            index_pic2.getLayoutParams().height = imgHeight;
        }
        if (index_pic3.getLayoutParams() != null) {
            index_pic3.getLayoutParams().width = imgWidth;
            index_pic3.getLayoutParams().height = imgHeight;
        }
        indexLayout.getLayoutParams().height = imgHeight;


    }

    @Override
    public void setData(NewsBean data) {
        super.setData(data);

        List<String> list = itemBean.getChild_datas();
        // Slots past the end of the list become INVISIBLE rather than GONE, so the remaining
        // thumbnails keep their column positions. For example, two URLs show pic1 and pic2, leave
        // the third slot blank and hide the badge.
        if (list != null && list.size() != 0) {
            //加载图片1
            String pic1 = list.get(0);
            index_pic1.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, pic1, index_pic1, imgWidth, imgHeight);


            //加载图片2
            if (list.size() > 1) {
                String pic2 = list.get(1);
                index_pic2.setVisibility(View.VISIBLE);
                ImageLoaderUtil.loadingImg(mContext, pic2, index_pic2, imgWidth, imgHeight);
            } else {
                index_pic2.setVisibility(View.INVISIBLE);
            }


            //加载图片3
            if (list.size() > 2) {
                String pic3 = list.get(2);
                index_pic3.setVisibility(View.VISIBLE);
                ImageLoaderUtil.loadingImg(mContext, pic3, index_pic3, imgWidth, imgHeight);
            } else {
                index_pic3.setVisibility(View.INVISIBLE);
            }


            //设置图片总数量
            if (list.size() > 3) {
                picNumLayout.setVisibility(View.VISIBLE);
                picNum.setText(list.size() + "图");
            } else {
                picNumLayout.setVisibility(View.GONE);
            }

        } else {
            // With no child images, all three slots and the badge are removed from layout.
            index_pic1.setVisibility(View.GONE);
            index_pic2.setVisibility(View.GONE);
            index_pic3.setVisibility(View.GONE);
            picNumLayout.setVisibility(View.GONE);
        }
    }
}
