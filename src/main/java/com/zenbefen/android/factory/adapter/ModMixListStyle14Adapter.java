package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.ui.MixListStyle14BaseUI;
import com.zenbefen.android.factory.ui.MixListStyle14Item1;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * News list of mix list style 14. Each item is shown by the ui class of its style:
 * MixListStyle14Item1 (text only), Item5 (three pictures), Item9 (picture on the right),
 * Item21 (one large picture) and Item32 (gallery of one big and two small pictures). The style is
 * the item's cssid when one of these exists; otherwise it follows from the item: three or more
 * child pictures give 5, a picture gives 9, none gives 1.
 */
public class ModMixListStyle14Adapter extends BaseSimpleRecycleAdapter<MixListStyle14BaseUI> {

    private static final String UI_CLASS = "com.zenbefen.android.factory.ui.MixListStyle14Item";
    private static final int[] STYLES = {1, 5, 9, 21, 32};

    private Map<String, String> module_data;

    public ModMixListStyle14Adapter(Context context, Map<String, String> module_data) {
        super(context);
        this.module_data = module_data;
    }

    @SuppressWarnings("unchecked")
    public List<NewsBean> getItems() {
        return items;
    }

    public NewsBean getItem(int position) {
        return (NewsBean) items.get(position);
    }

    @Override
    public MixListStyle14BaseUI getViewHolder(View itemView) {
        return new MixListStyle14BaseUI(mContext, itemView);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        NewsBean bean = getItem(position);
        if (!TextUtils.isEmpty(bean.getCssid())) {
            try {
                int cssid = Integer.parseInt(bean.getCssid().trim());
                for (int style : STYLES) {
                    if (style == cssid) {
                        return cssid;
                    }
                }
            } catch (NumberFormatException e) {
                // not a style number: chosen from the item below
            }
        }
        List childs = bean.getChild_datas();
        if (childs != null && childs.size() >= 3) {
            return 5;
        }
        if (!TextUtils.isEmpty(bean.getImgUrl())) {
            return 9;
        }
        return 1;
    }

    @Override
    public MixListStyle14BaseUI onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        MixListStyle14BaseUI holder = (MixListStyle14BaseUI) Util.getInstance(UI_CLASS + viewType,
                new Class[]{Context.class, ViewGroup.class}, new Object[]{mContext, parent});
        if (holder == null) {
            holder = new MixListStyle14Item1(mContext, parent);
        }
        // Sizes must be set before initView, which lays the pictures out with them.
        holder.setCssid("" + viewType);
        holder.setModuleData(module_data);
        holder.setAdapter(this);
        holder.setImageSize();
        holder.initView();
        return holder;
    }

    @Override
    public void onBindViewHolder(MixListStyle14BaseUI holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        try {
            holder.resetView();
            holder.setData(getItem(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
