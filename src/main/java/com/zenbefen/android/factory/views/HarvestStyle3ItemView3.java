/*
 * Harvest list item variant that inflates harvest_style3_item_3 and shows up to three equal
 * thumbnails in a row, after the common item content set by the base class. setData relies on
 * imgWidth and imgHeight from setImageSize: it gives all three views the same height and loads the
 * first one, two or three pictures from the index picture list. Slots without a picture turn
 * INVISIBLE so they still take their space in the row, and all three are hidden when the list is
 * null or empty.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.bean.ModHarvestIndexPicBean;
import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.List;

public class HarvestStyle3ItemView3 extends HarvestStyle3ItemViewBase {

    public HarvestStyle3ItemView3(Context context) {
        super(context);
    }

    public static HarvestStyle3ItemView3 getInstance(Context context) {
        return new HarvestStyle3ItemView3(context);
    }

    @Override
    protected int getResId() {
        return R.layout.harvest_style3_item_3;
    }

    /**
     * Adds nothing to the base listener.
     */
    @Override
    public void setListener(RVBaseViewHolder holder, ModHarvestDataBean bean) {
        super.setListener(holder, bean);
    }

    @Override
    public void setData(RVBaseViewHolder holder, ModHarvestDataBean bean, int position) {
        super.setData(holder, bean, position);

        ImageView index_img_1 = (ImageView) holder.retrieveView(R.id.index_img_1);
        ImageView index_img_2 = (ImageView) holder.retrieveView(R.id.index_img_2);
        ImageView index_img_3 = (ImageView) holder.retrieveView(R.id.index_img_3);


        List<ModHarvestIndexPicBean> pics = bean.getIndexpicList();
        if (null == pics || pics.size() == 0) {
            Util.setVisibility(index_img_1, View.GONE);
            Util.setVisibility(index_img_2, View.GONE);
            Util.setVisibility(index_img_3, View.GONE);
            return;
        }

        // a recycled holder may still have the first image hidden
        Util.setVisibility(index_img_1, View.VISIBLE);
        ImageLoaderUtil.loadingImg(mContext, getImageUrl(pics.get(0)), index_img_1, ImageLoaderUtil.loading_50, imgWidth, imgHeight);
        index_img_1.getLayoutParams().height = imgHeight;
        index_img_2.getLayoutParams().height = imgHeight;
        index_img_3.getLayoutParams().height = imgHeight;

        // Only the first three pictures are used; with exactly two, the third slot is INVISIBLE
        // rather than GONE, and with one, both later slots are.
        if (pics.size() > 2) {
            Util.setVisibility(index_img_2, View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, getImageUrl(pics.get(1)), index_img_2, ImageLoaderUtil.loading_50, imgWidth, imgHeight);
            Util.setVisibility(index_img_3, View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, getImageUrl(pics.get(2)), index_img_3, ImageLoaderUtil.loading_50, imgWidth, imgHeight);
        } else if (pics.size() > 1) {
            Util.setVisibility(index_img_2, View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, getImageUrl(pics.get(1)), index_img_2, ImageLoaderUtil.loading_50, imgWidth, imgHeight);
            Util.setVisibility(index_img_3, View.INVISIBLE);
        } else {
            Util.setVisibility(index_img_2, View.INVISIBLE);
            Util.setVisibility(index_img_3, View.INVISIBLE);
        }

    }

    @Override
    public void setImageSize() {

        // Three columns share the screen width after 32 dp of margins and two 9 dp gaps, at a
        // 107:80 width-to-height ratio. With WIDTH at 1080, 32 dp as 96 px and 9 dp as 27 px, this
        // gives (1080 − 96 − 54) / 3 = 310, and 310 × 80 / 107 = 231 after integer division.
        imgWidth = (Variable.WIDTH - Util.toDip(32) - Util.toDip(9) * 2) / 3;
        imgHeight = imgWidth * 80 / 107;
        headWidth = Util.toDip(30);
        headHeight = headWidth;

    }
}
