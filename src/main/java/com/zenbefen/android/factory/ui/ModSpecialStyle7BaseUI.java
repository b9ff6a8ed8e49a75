/*
 * Base view holder for special-topic list items. assignView finds the shared views, setParams
 * loads module config by sign, setData fills the title, image, date and click count, and
 * setListener opens the item on tap. setData reads imgWidth, imgHeight, imageRadius and
 * hideClickNum, so setImageSize, setImageRadius and setParams need to run before it for those to
 * apply. Subclasses extend assignView, setData and setListener by calling super first.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspecial7.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

public class ModSpecialStyle7BaseUI extends RVBaseViewHolder {
    protected Context mContext;
    protected RoundedImageView index_pic;
    protected TextView title_tv;
    protected View item_View;
    private TextView time_tv;
    protected LinearLayout bottomLayout1;
    protected TextView column_pic;
    protected Map<String, String> module_data;
    protected boolean hideClickNum;
    /**
     * The most recently bound item, which click handlers read when the click happens.
     */
    protected SpecialContent itemBean;
    protected int position;
    protected String sign;
    /**
     * These stay 0 until setImageRadius or a subclass's setImageSize assigns them.
     */
    protected int imgWidth, imgHeight, imageRadius;
    public ModSpecialStyle7BaseUI(Context mContext, View view) {
        super(view);
        this.mContext = mContext;
    }

    public void assignView() {
        title_tv = (TextView) retrieveView(R.id.title_tv);
        bottomLayout1 = (LinearLayout) retrieveView(R.id.bottom_layout);
        index_pic = (RoundedImageView) retrieveView(R.id.index_pic);
        item_View = retrieveView(R.id.item_view);
        time_tv = retrieveView(R.id.special7_detail_time);
    }

    public void setImageRadius(int imageRadius) {
        this.imageRadius = imageRadius;
    }

    public void setParams(String sign) {
        this.sign = sign;
        this.module_data = ConfigureUtils.getModuleData(sign);
        // The flag is read from the "attrs/hideClickNum" path of the module data, with "" passed
        // when it is absent.
        hideClickNum = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/hideClickNum", ""));
    }

    /**
     * Empty hook, so this base class loads images at 0 width and height unless a subclass sets
     * them.
     */
    public void setImageSize() {

    }

    public void setData(SpecialContent bean, int position) {
        this.itemBean = bean;
        this.position = position;
        title_tv.setText(bean.getTitle());
        // item_View is hidden for the item flagged as last and shown again for every other item,
        // so recycled holders reset it.
        if (bean.isLastItem()) {
            Util.setVisibility(item_View, View.GONE);
        } else {
            Util.setVisibility(item_View, View.VISIBLE);
        }
        // index_pic and time_tv are null when the layout lacks those ids, and that part is then
        // skipped.
        if (index_pic != null) {
            ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), index_pic, ImageLoaderUtil.loading_50, imgWidth, imgHeight);
            index_pic.setCornerRadius(imageRadius);
        }
        if (time_tv != null) {
            if (!TextUtils.isEmpty(itemBean.getPublish_time())) {
                // The value is parsed as a timestamp first. If that yields 0, it is re-read as a
                // "yyyy-MM-dd HH:mm:ss" string before formatting with the "yyyy-MM-dd" pattern.
                long timeLong = DataConvertUtil.timestampToLong(bean.getPublish_time());
                timeLong = timeLong == 0 ? DataConvertUtil.stringToTimestamp(bean.getPublish_time(), "yyyy-MM-dd HH:mm:ss") : timeLong;
                time_tv.setText(Util.getTimeHasNowYear(timeLong, "yyyy-MM-dd"));
                Util.setVisibility(time_tv, View.VISIBLE);
            } else {
                Util.setVisibility(time_tv, View.GONE);
            }
        }
        // The click count is shown only when it is non-empty and the config flag does not hide it.
        if (!TextUtils.isEmpty(bean.getClick_num()) && !hideClickNum) {
            setVisibility(R.id.click_num_ll, View.VISIBLE);
            setTextView(R.id.click_num_tv, bean.getClick_num());
        } else {
            setVisibility(R.id.click_num_ll, View.GONE);
        }
    }

    public void setListener() {
        itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The title and content_fromid are joined with the module id into the route, the
                // outlink is passed separately, and the id travels in the bundle.
                Map<String, String> movesMap = new HashMap<>();
                movesMap.put("title", itemBean.getTitle());
                movesMap.put("content_fromid", itemBean.getContent_fromid());
                Bundle bundle = new Bundle();
                bundle.putString("id", itemBean.getId());
                Go2Util.goTo(mContext, Go2Util.join(itemBean.getModule_id(), "", movesMap), itemBean.getOutlink(), "", bundle);

            }
        });
    }

}
