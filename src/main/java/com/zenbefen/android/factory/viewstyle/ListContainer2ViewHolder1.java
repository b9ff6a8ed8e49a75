/*
 * Binds a media-account row as a grid of up to four equal-width cells, each with an icon and a
 * title that opens the item's link when tapped. Cell width is computed once in the constructor
 * from the screen width. Each setData call rebuilds all cells from the item's sub-list.
 */
package com.zenbefen.android.factory.viewstyle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ListContainer2ItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

/**
 * @Description: 【媒体号】模块  4宫格布局
 */
public class ListContainer2ViewHolder1 extends ListContainer2BaseHolder{
    private LinearLayout itemLayout;
    private int itemWidth;
    /**
     * Caps the number of cells and also divides the available width.
     */
    private static final int MAX_MODULE_SIZE = 4;

    public ListContainer2ViewHolder1(Context context, ViewGroup parent) {
        super(context, R.layout.list_container2_item_1, parent);
        // Width minus 32dp of margins, split four ways with integer division. Example: WIDTH 1080
        // and dp2px(32) = 96 at 3x density gives (1080 - 96) / 4 = 246 px per cell.
        itemWidth = (Variable.WIDTH - ScreenUtil.dp2px(context, 32))/MAX_MODULE_SIZE;
    }

    /**
     * Left empty because each cell gets its own click handler in getChildView.
     */
    @Override
    public void setListener() {

    }

    @Override
    public void initView() {
        super.initView();
        itemLayout = retrieveView(R.id.item_style1_layout);
    }

    @Override
    public void setData(Object data) {
        super.setData(data);
        itemBean = (ListContainer2ItemBean) data;
        // The holder is reused, so old cells are removed first. Without this, cells would pile
        // up on every bind, and an empty sub-list would keep the previous item's cells.
        itemLayout.removeAllViews();
        // size() is called on the sub-list directly, so the bean must return a non-null list.
        if (itemBean != null && itemBean.getSubStyeListBeans().size() > 0) {
            ArrayList<ListContainer2ItemBean> itemBeans = itemBean.getSubStyeListBeans();
            // One LayoutParams instance is shared by every cell of this bind.
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The index, not the cell count, stops the loop. Null entries use up a slot, so six
            // items with a null at index 1 show only three cells.
            for (int i = 0; i < itemBeans.size() && i != MAX_MODULE_SIZE; i++) {
                ListContainer2ItemBean bean = itemBeans.get(i);
                if (bean != null) {
                    View childView = getChildView(bean);
                    itemLayout.addView(childView,itemParams);
                }
            }
        }
    }

    private View getChildView(ListContainer2ItemBean bean){
        // Inflated without a parent, so the cell's size comes from itemParams when it is added.
        final View itemView = LayoutInflater.from(mContext).inflate(R.layout.list_container2_item1_child,null);

        ImageView itemIcon = itemView.findViewById(R.id.item_style1_icon);
        TextView itemTitle = itemView.findViewById(R.id.item_style1_title);
        itemTitle.setText(bean.getTitle());

        // Copied into a local so the click handler created below can capture it.
        String linkurl = bean.getLinkurl();
        ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), itemIcon);
        itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The module id is joined with an empty string and no params, and the item link
                // goes in as the third argument.
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", null),linkurl, "", null);
            }
        });

        return itemView;
    }



}
