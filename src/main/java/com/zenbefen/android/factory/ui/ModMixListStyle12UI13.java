/*
 * Binds a card with a single large video picture and an optional super-title bar, on top of the
 * base class's shared binding. assignView attaches the video click to the picture, and
 * setImageSize sizes its container. setVideoListener adds an extra path for items that carry a
 * channel tag.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.MixList12OnVideoClicker;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

public class ModMixListStyle12UI13 extends ModMixListStyle12BaseUI {

    public ModMixListStyle12UI13(Context mContext, ViewGroup parent) {
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.mix12_ui13, parent, false));
    }

    @Override
    public void assignView() {
        super.assignView();
        setVideoClick(index_pic);
    }

    @Override
    public boolean needChangeTextColorWhenClick(){
        return true;
    }

    @Override
    public void setImageSize() {
        // The picture spans the width minus a 30-unit margin at 16:9. With WIDTH 1080 and
        // dip2px(30) = 90, the width is 990 and the height is 990 * 9 / 16 = 556.
        imgWidth = Variable.WIDTH - Util.dip2px(30);
        imgHeight = imgWidth * 9/16;
        index_layout.getLayoutParams().height = imgHeight;
    }

    @Override
    public void setData(Mix12Bean bean, int position) {
        super.setData(bean, position);

        String superTitle = bean.getSuper_title();
        // The bar is hidden whenever the super title is empty, so a reused row does not keep an
        // earlier item's bar.
        if (!TextUtils.isEmpty(superTitle)){
            retrieveView(R.id.super_title_layout).setVisibility(View.VISIBLE);
            TextView super_title = (TextView) retrieveView(R.id.super_title);
            super_title.setText(superTitle);
        }else {
            retrieveView(R.id.super_title_layout).setVisibility(View.GONE);
        }
    }



    @Override
    public void setVideoListener(MixList12OnVideoClicker onVideoClicker, int position) {
        super.setVideoListener(onVideoClicker, position);

        // Runs after the base listener is set, passing the onVideoClicker it stored, and only for
        // items with a channel tag.
        if (!TextUtils.isEmpty(itemBean.getChannelTag())) {
            getYouLiaoNewsDetail(index_pic, this.onVideoClicker);
        }
    }
}
