/*
 * Column-header variant of the special-topic item. It reuses the base binding, adds a badge with
 * 2dp corners in the main colour, shows the column name as the title, and adds a "more" area that
 * opens the column's detail list.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspecial7.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;

public class ModSpecialStyle7ColumnUI extends ModSpecialStyle7BaseUI {

    public ModSpecialStyle7ColumnUI(Context mContext, ViewGroup parent) {
        super(mContext, LayoutInflater.from(mContext).inflate(
                R.layout.special7_detail_column_item, parent, false));
    }

    @Override
    public void assignView() {
        // The base assignment must run first so the shared views exist before the badge is styled.
        super.assignView();
        ((TextView) retrieveView(R.id.column_pic)).setBackground(ShapeUtil.getDrawable(Util.dip2px(2), Variable.MAIN_COLOR));
    }

    @Override
    public void setData(SpecialContent bean, int position) {
        super.setData(bean, position);
        // This must follow super.setData, which first writes the item title that this line
        // replaces with the column name.
        title_tv.setText(bean.getColumn_name());

    }

    @Override
    public void setListener() {
        // The base item tap still works, and the "more" area gets its own separate handler.
        super.setListener();
        setOnClickListener(R.id.item_more_layout, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The column's id and name are passed to the "ModSpecialStyle7DetailList" route
                // built under this holder's sign, which setParams must have set.
                Bundle bundle = new Bundle();
                bundle.putString("id", itemBean.getColumnId());
                bundle.putString("title", itemBean.getColumn_name());                Go2Util.goTo(mContext, Go2Util.join(sign,
                        "ModSpecialStyle7DetailList", null), null, null,bundle);
            }
        });
    }
}
