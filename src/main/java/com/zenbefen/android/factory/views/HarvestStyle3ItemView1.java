/*
 * Harvest list item variant that inflates harvest_style3_item_1 and shows a single fixed-size
 * thumbnail. setImageSize fixes imgWidth and imgHeight at 97 × 73 dp, and loadImage uses those
 * values both to size the optional index_layout container and as the target size for the picture.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

public class HarvestStyle3ItemView1 extends HarvestStyle3ItemViewBase {

    public HarvestStyle3ItemView1(Context context) {
        super(context);
    }

    @Override
    protected int getResId() {
        return R.layout.harvest_style3_item_1;
    }

    public static HarvestStyle3ItemView1 getInstance(Context context) {
        return new HarvestStyle3ItemView1(context);
    }

    @Override
    protected void loadImage(RVBaseViewHolder holder, ModHarvestDataBean itemBean) {
        RelativeLayout mIndexLayout = (RelativeLayout) holder.retrieveView(R.id.index_layout);
        if (mIndexLayout != null) {
            mIndexLayout.getLayoutParams().width = imgWidth;
            mIndexLayout.getLayoutParams().height = imgHeight;
        }
        // With no URL from getImageUrl, the image gets the loading_50 placeholder, so a recycled
        // holder does not keep the previous entry's picture.
        if (!TextUtils.isEmpty(getImageUrl(itemBean.getIndexpic()))) {
            holder.setImageView(R.id.index_img, getImageUrl(itemBean.getIndexpic()), imgWidth, imgHeight);
        } else {
            holder.setImageResource(R.id.index_img, ImageLoaderUtil.loading_50);
        }
    }

    @Override
    public void setImageSize() {
        imgWidth = Util.toDip(97);
        imgHeight = Util.toDip(73);
    }

}
