/*
 * Shows a column header: the column name in bold, a divider only when has_divide_line is exactly
 * "1", and a light grey background for harvest columns or white otherwise. The header image's
 * click listener is set once, in setListener. It reads itemBean when tapped, so it always opens
 * the linkurl of the item bound most recently.
 */
package com.zenbefen.android.factory.viewstyle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ListContainer2ItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

public class ListContainer2ViewHolder3 extends ListContainer2BaseHolder {
    
    private TextView style3_header_title_tv;
    private LinearLayout ll_title_layout;

    public ListContainer2ViewHolder3(Context context, ViewGroup parent) {
        super(context, R.layout.list_container2_item_3, parent);
    }

    @Override
    public void initView() {
        super.initView();
        ll_title_layout = (LinearLayout) retrieveView(R.id.ll_title_layout);
        style3_header_title_tv = (TextView) retrieveView(R.id.style3_header_title_tv);
    }

    @Override
    public void setListener() {
        setOnClickListener(R.id.style3_header_title_img, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, "", itemBean.getLinkurl(), "", null);
            }
        });
    }

    @Override
    public void setData(final Object object) {
        super.setData(object);
        itemBean = (ListContainer2ItemBean) object;
        setTextView(R.id.style3_header_title_tv, itemBean.getColumn_name());
        Util.setTextBold(style3_header_title_tv, true);
        // Null, empty or any value other than "1" hides the divider.
        setVisibiity(R.id.style3_header_title_view,  TextUtils.equals("1", itemBean.getHas_divide_line()) ? true : false);
        if (itemBean.isIs_harvest_Column() && ll_title_layout!=null){   //收获栏目使用浅灰背景
            ll_title_layout.setBackgroundColor(ColorUtil.getColor("#F6F6F6"));
        }else {
            ll_title_layout.setBackgroundColor(ColorUtil.getColor("#FFFFFF"));
        }
    }
}
