/*
 * Drives a recycler list whose row style is chosen per item from its cssid. The cssid becomes the
 * view type, and a holder class named ListContainer2ViewHolder plus that number is created
 * reflectively, with style 9 as fallback. Each new holder is given its css id, module data and
 * sign, sizes its images and builds its views once; every bind then hands it the position, item,
 * and the video and VR click listeners.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ListContainer2ItemBean;
import com.zenbefen.android.factory.listcontainer2.VRCilckListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.viewstyle.ListContainer2BaseHolder;
import com.zenbefen.android.factory.viewstyle.ListContainer2ViewHolder9;

import java.util.Map;

public class ListContainer2ListAdapter extends BaseSimpleRecycleAdapter<ListContainer2BaseHolder> {
    private OnClickEffectiveListener videoClicker;
    private String sign;
    private VRCilckListener vrClicker;
    private Map<String, String> module_data;

    public ListContainer2ListAdapter(Context context, Map<String, String> module_data) {
        super(context);
        this.module_data = module_data;
    }

    /**
     * Adds the module sign, which every holder receives in onCreateViewHolder.
     */
    public ListContainer2ListAdapter(Context context, Map<String, String> module_data, String sign) {
        this(context, module_data);
        this.sign = sign;
    }


    @Override
    public ListContainer2BaseHolder getViewHolder(View itemView) {
        // This single-view factory builds a plain base holder; onCreateViewHolder below uses the
        // lookup by parent and view type instead.
        return new ListContainer2BaseHolder(mContext, itemView);
    }

    @Override
    public int getAdapterItemViewType(int pos) {
        return getViewType(pos);
    }

    /**
     * Maps cssid to a view type: "5" gives 5, a non-numeric value such as "a" gives 9, and an
     * empty or "0" cssid gives 14.
     */
    private int getViewType(int position) {
        ListContainer2ItemBean itemBean = (ListContainer2ItemBean) items.get(position);
        if (!TextUtils.isEmpty(itemBean.getCssid()) && !TextUtils.equals("0", itemBean.getCssid())) {
            try {
                return Integer.parseInt(itemBean.getCssid());
            } catch (NumberFormatException e) {
                return 9;
            }
        } else {
            return 14;
        }
    }

    @Override
    public ListContainer2BaseHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // These setup steps run once per holder in this order, before any bind; the css id is the
        // view type turned back into a string.
        ListContainer2BaseHolder holder = getViewHolder(parent, viewType);
        holder.setCssid("" + viewType);
        holder.setModuleData(sign,module_data);
        holder.setImageSize();
        holder.initView();
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ListContainer2BaseHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);

        // Any exception from the cast or the holder calls is printed and swallowed, leaving the
        // row as it was.
        try {
            ListContainer2ItemBean itemBean = (ListContainer2ItemBean) items.get(position);

            holder.setPosition(position);
            holder.setData(itemBean);
            holder.setVideoListener(videoClicker, position);
            holder.setVRListener(vrClicker, position);
            holder.resetView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据规定返回Holder
     *
     * @param parent
     * @param viewType
     * @return
     */
    private ListContainer2BaseHolder getViewHolder(ViewGroup parent, int viewType) {
        //优先取对应viewType名字的holder
        ListContainer2BaseHolder viewHolder = null;
        // Util.getInstance is given the class name built from the view type and the (Context,
        // ViewGroup) constructor signature, e.g. type 14 looks up ListContainer2ViewHolder14; a
        // null result falls back to holder 9.
        viewHolder = (ListContainer2BaseHolder) Util.getInstance("com.zenbefen.android.factory.viewstyle.ListContainer2ViewHolder" + viewType, new Class[]{Context.class, ViewGroup.class}, new Object[]{mContext, parent});
        if (viewHolder != null) {
            return viewHolder;
        }
        //未获取到相应holder则取默认holder9；
        return new ListContainer2ViewHolder9(mContext, parent);
    }


    /**
     * 设置视频播放监听
     */
    public void setVideoPlayListener(OnClickEffectiveListener videoClicker) {
        // Only stored here; holders receive it on each bind, so rows already bound keep the
        // previous listener until they are rebound.
        this.videoClicker = videoClicker;
    }

    /**
     * 设置VR播放监听
     */
    public void setVRPlayListener(VRCilckListener vrClicker) {
        this.vrClicker = vrClicker;
    }


}
