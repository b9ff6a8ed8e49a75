/*
 * Binds one news item in an hourly list: a clock time, an optional day label, an optional
 * thumbnail of fixed aspect ratio, the title, and a play marker for "vod" items. setImageSize
 * fixes imgWidth and imgHeight from the screen width, and setData passes them to the image load.
 * setData calls the base binding first and then overrides the fields specific to this layout.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.modmixliststyle14.R;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

public class ModMixListStyle14HourlyUI extends MixListStyle14BaseUI {

    public ModMixListStyle14HourlyUI(Context mContext, ViewGroup parent) {
        super(mContext, LayoutInflater.from(mContext).inflate(
                R.layout.mix_list14_hourly_item, parent, false));
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // The width is 124/375 of Variable.WIDTH and the height keeps a 124:83 ratio. Multiplying
        // before dividing limits integer truncation. With WIDTH 750 the width is 248 and the
        // height is 248*83/124 = 166.
        imgWidth = Variable.WIDTH * 124 / 375;
        imgHeight = imgWidth * 83 / 124;
        // The thumbnail is resized only when the layout contains it.
        if (retrieveView(R.id.mixlist14_index_iv)!=null){
            retrieveView(R.id.mixlist14_index_iv).getLayoutParams().width = imgWidth;
            retrieveView(R.id.mixlist14_index_iv).getLayoutParams().height = imgHeight;
        }
    }

    @Override
    public void setData(NewsBean bean) {
        super.setData(bean);
        // The publish time is treated as seconds and scaled to milliseconds before formatting, so
        // "90" becomes 90000 ms.
        setTextView(R.id.mixlist14_time_tv,getPublishTime(bean.getPublish_time()));
        String mTemp= MXUTimeFormatUtil.getChangeChengHourlyTime(bean.getPublish_time());
        // The day label is shown only when the formatter returns non-empty text, and is hidden
        // otherwise so an older label does not remain.
        if (!TextUtils.isEmpty(mTemp)){
            setVisibiity(R.id.mixlist14_day_tv,true);
            setTextView(R.id.mixlist14_day_tv,mTemp);
        }else {
            setVisibiity(R.id.mixlist14_day_tv,false);
        }

        if (!TextUtils.isEmpty(bean.getImgUrl())) {
            setVisibiity(R.id.mixlist14_index_iv, true);
            setImageView(R.id.mixlist14_index_iv, bean.getImgUrl(), imgWidth, imgHeight);
        } else {
            setVisibiity(R.id.mixlist14_index_iv, false);
        }
        setTextView(R.id.mixlist14_title_tv,bean.getTitle());
        // TextUtils.equals is null-safe, so a missing module_id just hides the play marker.
        setVisibiity(R.id.mixlist14_index_play, TextUtils.equals("vod",bean.getModule_id()));
    }

    public String getPublishTime(String time){
        return DataConvertUtil.timestampToString(ConvertUtils.toLong(time)*1000,"HH:mm");
    }
}
