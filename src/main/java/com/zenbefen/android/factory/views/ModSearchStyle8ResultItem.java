/*
 * Holds and binds one result row of the style-8 search list, and opens a video page when the row
 * is tapped. assignView must run before setData, since setData writes straight into the views it
 * looks up. setParams must run before a click, because the click reads the sign and the
 * configuration stored there. setData keeps the bean the click uses for the item's id and link.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ModSearchStyle8Bean;
import com.zenbefen.android.factory.constants.SearchConstants;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modsearchstyle8.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.HashMap;
import java.util.Map;

public class ModSearchStyle8ResultItem extends RVBaseViewHolder {
    protected String sign;
    protected int position;
    protected Context mContext;
    private ModSearchStyle8Bean itemBean;

    /*控件引用*/
    protected TextView title_tv;
    protected TextView tv_program;
    private TextView tv_brief;
    protected ImageView index_pic;
    protected RelativeLayout index_layout;
    /*视频相关参数*/
    private Map<String, String> module_data;

    public ModSearchStyle8ResultItem(Context mContext, View view) {
        super(view);
        this.mContext = mContext;
    }


    public void assignView() {

        title_tv = (TextView) retrieveView(R.id.title_tv);
        tv_brief = (TextView) retrieveView(R.id.tv_brief);
        index_pic = (ImageView) retrieveView(R.id.index_pic);
        tv_program = (TextView) retrieveView(R.id.tv_program);

    }

    public void setImageSize() {

    }

    /**
     * 保存模块标识并读取该模块的配置
     */
    public void setParams(String sign, String flag) {
        this.sign = sign;
        module_data = ConfigureUtils.getModuleData(sign);

    }

    public void setData(ModSearchStyle8Bean bean, int position) {
        this.itemBean = bean;
        this.position = position;
        title_tv.setText(bean.getName());
        tv_program.setText(bean.getFather_name());
        // An empty or null brief is replaced by a fixed placeholder text, so the brief line is
        // never blank.
        if (TextUtils.isEmpty(bean.getBrief())) {
            tv_brief.setText("暂无简介");
        } else {
            tv_brief.setText(bean.getBrief());

        }
        // The picture view is checked for null, so a row without it still binds its text. The
        // image loads with ImageLoaderUtil.loading_50 passed as its loading option.
        if (index_pic != null)
            ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), index_pic,
                    ImageLoaderUtil.loading_50);
    }


    public void setListener() {
        itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                /** 视频参数设置 */
                String vodDetailLink = SearchConstants.getvodDetailLink(module_data, "");
                // With no configured link, the route is joined from the module sign and the
                // ModVodStyle10Column target, with the item id as a parameter. The item's own
                // linkurl is passed alongside it.
                if (TextUtils.isEmpty(vodDetailLink)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("id", itemBean.getId());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModVodStyle10Column", map), itemBean.getLinkurl(), "", null);
                } else {
                    // With a configured link, the item id travels in a bundle instead of in the
                    // route parameters.
                    Bundle bundle = new Bundle();
                    bundle.putString("id", itemBean.getId());
                    Go2Util.goTo(mContext, vodDetailLink, "", "", bundle);
                }

            }
        });
    }


}
