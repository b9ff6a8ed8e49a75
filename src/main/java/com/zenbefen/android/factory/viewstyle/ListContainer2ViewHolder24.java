/*
 * Shows two side-by-side recommendation images from the bound item's first two sub-entries and
 * opens the matching entry's detail on tap. initView sizes both images from the screen width.
 * setData loads the URLs with ImageLoaderUtil and decides which images are visible. setListener
 * attaches click handlers that read itemBean at click time.
 */
package com.zenbefen.android.factory.viewstyle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ListContainer2ItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.makeramen.roundedimageview.RoundedImageView;

// 双图推荐
public class ListContainer2ViewHolder24 extends ListContainer2BaseHolder {

    private RoundedImageView pic1;
    private RoundedImageView pic2;

    public ListContainer2ViewHolder24(Context mContext, ViewGroup parent) {
        super(mContext, R.layout.list_container2_item_24, parent);
    }

    @Override
    public void initView() {
        super.initView();
        // Each image takes half of the screen width left after a 33 dp gap, at a 332:110 ratio.
        // For example, with WIDTH 1080 and dip2px(33) returning 99, the width is 981/2 = 490 and
        // the height is 490*110/332 = 162, both by integer division.
        imgWidth = (Variable.WIDTH - Util.dip2px(33))/2;
        imgHeight = imgWidth*110/332;
        pic1 = retrieveView(R.id.index_iv1);
        pic2 = retrieveView(R.id.index_iv2);
        pic1.getLayoutParams().width = imgWidth;
        pic1.getLayoutParams().height = imgHeight;

        pic2.getLayoutParams().width = imgWidth;
        pic2.getLayoutParams().height = imgHeight;
    }

    @Override
    public void setData(Object data) {
        super.setData(data);
        itemBean = (ListContainer2ItemBean) data;
        //默认两张图 如果只有1张图 在第1张图
        if (itemBean == null
                || itemBean.getSubStyeListBeans().size() <= 0) {
            // With no sub-entries, both images are hidden.
            pic1.setVisibility(View.GONE);
            pic2.setVisibility(View.GONE);
            return;
        }
        pic1.setVisibility(View.VISIBLE);
        if(itemBean.getSubStyeListBeans().size() < 2){
            // INVISIBLE rather than GONE keeps the second slot's space, so a lone first image
            // keeps its half-width place.
            pic2.setVisibility(View.INVISIBLE);
            ImageLoaderUtil.loadingImg(mContext, itemBean.getSubStyeListBeans().get(0).getImgUrl(), pic1);
        }else{
            pic2.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, itemBean.getSubStyeListBeans().get(0).getImgUrl(), pic1);
            ImageLoaderUtil.loadingImg(mContext, itemBean.getSubStyeListBeans().get(1).getImgUrl(), pic2);
        }
    }

    @Override
    public void setListener() {
        // The base class's listener is kept, and the image handlers are added on top of it.
        super.setListener();
        pic1.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The sub-entry is looked up when the image is tapped, so it follows the latest
                // setData.
                goDetail(mContext, itemBean.getSubStyeListBeans().get(0));
            }
        });

        pic2.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail(mContext, itemBean.getSubStyeListBeans().get(1));
            }
        });
    }
}
