/*
 * Row holder for a large-image item; to the base binding it adds a scaled cover, a play icon for
 * video and a picture-count badge.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.modmixliststyle14.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

public class MixListStyle14Item21 extends MixListStyle14BaseUI {

    public MixListStyle14Item21(Context context, ViewGroup parent) {
        super(context, R.layout.mix_list14_item21, parent);
        // Width is screen width minus 30 dp, at a 346:200 ratio; with WIDTH 1080 and dip2px(30) at
        // 90, that is 990 by 572 px.
        imgWidth = Variable.WIDTH - Util.dip2px(30);
        imgHeight = imgWidth * 200 / 346;
        retrieveView(R.id.mixlist14_index_iv).getLayoutParams().width = imgWidth;
        retrieveView(R.id.mixlist14_index_iv).getLayoutParams().height = imgHeight;
        retrieveView(R.id.mixlist14_index_layout).getLayoutParams().height = imgHeight;
    }

    @Override
    public void setData(NewsBean bean) {
        super.setData(bean);
        setImageView(R.id.mixlist14_index_iv, bean.getImgUrl(), imgWidth, imgHeight);
        // TextUtils.equals accepts a null module id and simply yields false.
        setVisibiity(R.id.mixlist14_index_play, TextUtils.equals("vod", bean.getModule_id()));//视频新闻显示播放图标
        List img = itemBean.getChild_datas();//图集
        // The badge shows only for two or more child entries, for example 3图.
        if (img != null && img.size() > 1) {
            setVisibiity(R.id.mixlist14_picnum_layout, true);
            setTextView(R.id.mixlist14_pic_nums, img.size() + "图");
        } else {
            setVisibiity(R.id.mixlist14_picnum_layout, false);
        }
    }
}
