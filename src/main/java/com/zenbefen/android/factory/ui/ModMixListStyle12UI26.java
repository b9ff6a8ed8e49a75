/*
 * Binds a row of two side-by-side images taken from the bean's first two children, each opening
 * its own child on tap. setData loads the images and stores the children in child1 and child2.
 * setListener's click handlers read those fields, so a tap acts on whatever setData last stored.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

public class ModMixListStyle12UI26 extends ModMixListStyle12BaseUI {

    private ImageView ivUi26Left;
    private ImageView ivUi26Right;

    /**
     * These hold the children from the most recent setData. They are not cleared when a later item
     * has fewer children.
     */
    private Mix12Bean child1;
    private Mix12Bean child2;

    public ModMixListStyle12UI26(Context mContext, ViewGroup parent) {
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.mix12_ui26, parent, false));
    }

    @Override
    public void assignView() {
        ivUi26Left = (ImageView) retrieveView(R.id.iv_ui26_left);
        ivUi26Right = (ImageView) retrieveView(R.id.iv_ui26_right);
    }

    @Override
    public void setData(Mix12Bean bean, int position) {
        this.itemBean = bean;
        this.position = position;

        ArrayList<Mix12Bean> list = (ArrayList<Mix12Bean>) bean.getChild_list_datas();
        // With no children, both images collapse and the stored children are left as they were.
        if (ListUtils.isEmpty(list)) {
            Util.setVisibility(ivUi26Left, View.GONE);
            Util.setVisibility(ivUi26Right, View.GONE);
            return;
        }

        child1 = list.get(0);
        Util.setVisibility(ivUi26Left, View.VISIBLE);
        // Only the left image is loaded with an explicit size: half the width after a 40-unit
        // margin, by dip2px(95) high. For example, WIDTH 1080 and dip2px(40) = 120 give a width of
        // 480.
        ImageLoaderUtil.loadingImg(mContext, child1.getImgUrl(), ivUi26Left,
                (Variable.WIDTH - Util.dip2px(40))/2, Util.dip2px(95));
        // With a single child, the right image becomes INVISIBLE, so the left one keeps its
        // half-width place.
        if (ListUtils.getSize(list) < 2) {
            Util.setVisibility(ivUi26Right, View.INVISIBLE);
            return;
        }

        child2 = list.get(1);
        Util.setVisibility(ivUi26Right, View.VISIBLE);
        ImageLoaderUtil.loadingImg(mContext, child2.getImgUrl(), ivUi26Right);
    }

    @Override
    public void setListener(OnItemRemoveListener onItemRemoveListener) {
        retrieveView(R.id.iv_ui26_left).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail(child1);
            }
        });

        retrieveView(R.id.iv_ui26_right).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail(child2);
            }
        });
    }

    /**
     * Ignores a tap when no child has been stored. Otherwise it points itemBean at the child and
     * calls the base goDetail(true).
     */
    private void goDetail(Mix12Bean childBean) {
        if (childBean == null) {
            return;
        }
        itemBean = childBean;
        goDetail(true);

    }
}
