/*
 * Row holder for a picture group: one large tile on the left, two small ones stacked beside it,
 * and a count badge for more. The constructor sizes tiles from the screen width, and initView
 * looks up the views and applies those sizes. setData then loads the first three child_datas
 * entries as image URLs. initView must run before setData, which uses the stored views.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.modmixliststyle14.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

public class MixListStyle14Item32 extends MixListStyle14BaseUI {

    private int smallImgWidth;
    private int smallImgHeight;
    private int bigImgWidth;
    private int bigImgHeight;
    private ImageView index_pic1;
    private ImageView index_pic2;
    private ImageView index_pic3;
    private FrameLayout pic3Layout;
    private LinearLayout picNumLayout;
    private TextView picNum;

    public MixListStyle14Item32(Context context, ViewGroup parent) {
        super(context, R.layout.mix_list14_item32, parent);
        // Small tiles take a third of the width left after Util.toDip(30) and large ones two
        // thirds; small height is half the large height so two stack beside one. With WIDTH 1080
        // and toDip(30) at 90: large 660 by 449, small 330 by 224.
        smallImgWidth = (Variable.WIDTH - Util.toDip(30)) / 3;
        bigImgWidth = smallImgWidth * 2;
        bigImgHeight = bigImgWidth * 154 / 226;
        smallImgHeight = bigImgHeight / 2;
    }

    @Override
    public void initView() {
        super.initView();
        index_pic1 = (ImageView) retrieveView(R.id.mixlist14_index_pic_1);
        index_pic2 = (ImageView) retrieveView(R.id.mixlist14_index_pic_2);
        index_pic3 = (ImageView) retrieveView(R.id.mixlist14_index_pic_3);
        pic3Layout = (FrameLayout) retrieveView(R.id.mixlist14_index_pic_3_layout);
        picNumLayout = (LinearLayout) retrieveView(R.id.mixlist14_picnum_layout);
        picNum = (TextView) retrieveView(R.id.mixlist14_pic_nums);
        // Padding of 2 on the facing edges leaves a gap between the tiles.
        if (bigImgWidth != 0 && bigImgHeight != 0) {
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(bigImgWidth, bigImgHeight);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(smallImgWidth, smallImgHeight);
            index_pic1.setLayoutParams(params1);
            index_pic2.setLayoutParams(params2);
            pic3Layout.setLayoutParams(params2);
            index_pic1.setPadding(0, 0, Util.toDip(2), 0);
            index_pic2.setPadding(Util.toDip(2), 0, 0, Util.toDip(2));
            pic3Layout.setPadding(Util.toDip(2), Util.toDip(2), 0, 0);
        }
    }

    @Override
    public void setData(NewsBean bean) {
        super.setData(bean);
        List img = bean.getChild_datas();
        // A null or empty list hides the whole picture row.
        if (img != null && img.size() != 0) {
            setVisibiity(R.id.pic_linearlayout, true);
            // Entries are cast to String, so child_datas must hold image URLs here.
            String img1 = (String) img.get(0);
            index_pic1.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, img1, index_pic1, bigImgWidth, bigImgHeight);
            if (img.size() > 1) {
                img1 = (String) img.get(1);
                index_pic2.setVisibility(View.VISIBLE);
                ImageLoaderUtil.loadingImg(mContext, img1, index_pic2, smallImgWidth, smallImgHeight);
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space, so the other tiles keep
                // their place.
                index_pic2.setVisibility(View.INVISIBLE);
            }
            if (img.size() > 2) {
                img1 = (String) img.get(2);
                pic3Layout.setVisibility(View.VISIBLE);
                ImageLoaderUtil.loadingImg(mContext, img1, index_pic3, smallImgWidth, smallImgHeight);
            } else {
                pic3Layout.setVisibility(View.INVISIBLE);
            }
            // The badge appears only beyond three images and shows the total, for example 5图.
            if (img.size() > 3) {
                picNumLayout.setVisibility(View.VISIBLE);
                picNum.setText(img.size() + "图");
            } else {
                picNumLayout.setVisibility(View.GONE);
            }
        } else {
            setVisibiity(R.id.pic_linearlayout, false);
        }
    }

}
