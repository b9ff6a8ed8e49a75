/*
 * Binds a list row with one cover image, a title, an optional image-count badge for gallery items
 * and an optional video-duration row. setImageSize fixes the cover size and writes it into the
 * cover view's layout params. setData then shows or hides each part based on the bean.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.modmixliststyle14.R;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

public class MixListStyle14Item9 extends MixListStyle14BaseUI {
    public MixListStyle14Item9(Context mContext, ViewGroup parent) {
        super(mContext, R.layout.mix_list14_item9, parent);
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // The cover takes 124/375 of the screen width and keeps a 124:83 ratio. With WIDTH 1080
        // that is 1080 * 124 / 375 = 357 wide and 357 * 83 / 124 = 238 high after integer
        // division.
        imgWidth = Variable.WIDTH * 124 / 375;
        imgHeight = imgWidth * 83 / 124;
        if (retrieveView(R.id.mixlist14_index_iv) != null) {
            retrieveView(R.id.mixlist14_index_iv).getLayoutParams().width = imgWidth;
            retrieveView(R.id.mixlist14_index_iv).getLayoutParams().height = imgHeight;
        }
    }

    @Override
    public void setData(NewsBean mData) {
        super.setData(mData);
        //设置封面图
        if (!TextUtils.isEmpty(mData.getImgUrl())) {
            setVisibiity(R.id.mixlist14_index_iv, true);
            setImageView(R.id.mixlist14_index_iv, mData.getImgUrl(), imgWidth, imgHeight);
        } else {
            setVisibiity(R.id.mixlist14_index_iv, false);
        }
        //设置标题
        setTextView(R.id.mixlist14_title_tv, mData.getTitle());
        //设置图集
        List<String> list = itemBean.getChild_datas();
        // The count badge needs both more than one child image and a module id of "tuji". A
        // single-image gallery, or any other module, hides it.
        if (list != null && list.size() > 1
                && TextUtils.equals("tuji", mData.getModule_id())) {
            setVisibiity(R.id.mixlist14_picnum_layout, true);
            setTextView(R.id.mixlist14_pic_nums, list.size() + "图");
        } else {
            setVisibiity(R.id.mixlist14_picnum_layout, false);
        }

        // The duration row depends on a non-empty video value, not on the duration text. A video
        // with no duration still shows the row.
        if (!TextUtils.isEmpty(itemBean.getVideo())) {
            setVisibility(R.id.style_list_time_layout1, true);
            // An empty duration clears the text view.
            if (!TextUtils.isEmpty(mData.getFormat_duration())) {
                setTextView(R.id.style_list_sub_length1, mData.getFormat_duration());
            } else {
                setTextView(R.id.style_list_sub_length1, "");
            }
        } else {
            setVisibility(R.id.style_list_time_layout1, false);
        }
    }
}
