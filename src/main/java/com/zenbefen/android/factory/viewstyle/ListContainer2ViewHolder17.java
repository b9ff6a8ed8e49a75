/*
 * Binds a wide image, a title, a video duration badge, a publish time and a "special" label into
 * the list_container2_item_17 layout. initView sizes the image and finds the label view once.
 * setData toggles each part for every item, because a reused holder keeps whatever the previous
 * item showed. The label colour is read from the module configuration in module_data and falls
 * back to the app main colour.
 */
package com.zenbefen.android.factory.viewstyle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ListContainer2ItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;

/**
 * 标题+标签+发布时间
 */
public class ListContainer2ViewHolder17 extends ListContainer2BaseHolder {

    /**
     * Label view that setData shows, hides and colours for each item.
     */
    private TextView txt_special_tag;

    public ListContainer2ViewHolder17(Context context, ViewGroup parent) {
        super(context, R.layout.list_container2_item_17, parent);
    }

    @Override
    public void initView() {
        super.initView();
        // The image spans the screen width minus 30 dip and is half as tall; with 990 px left
        // after the margin, it is 990 by 495.
        imgWidth = Variable.WIDTH - Util.toDip(30);
        imgHeight = (int) (imgWidth * 0.5);

        if (retrieveView(R.id.listcontainer2_index_iv) != null) {
            retrieveView(R.id.listcontainer2_index_iv).getLayoutParams().width = imgWidth;
            retrieveView(R.id.listcontainer2_index_iv).getLayoutParams().height = imgHeight;
        }

        mInfo = retrieveView(R.id.listcontainer2_source);
        txt_special_tag = retrieveView(R.id.txt_special_tag);
    }

    @Override
    public void setData(Object obj) {
        super.setData(obj);
        itemBean = (ListContainer2ItemBean) obj;


        if (!TextUtils.isEmpty(itemBean.getImgUrl())) {
            setVisibiity(R.id.listcontainer2_index_iv, true);
            setImageView(R.id.listcontainer2_index_iv, itemBean.getImgUrl(), imgWidth, imgHeight);
        } else {
            setVisibiity(R.id.listcontainer2_index_iv, false);
        }

        setTextView(R.id.listcontainer2_title_tv, itemBean.getTitle());

        // The duration badge is shown only for items with a video. An empty duration clears the
        // text view.
        if (!TextUtils.isEmpty(itemBean.getVideo())) {
            setVisibility(R.id.style_list_time_layout1, true);
            if (!TextUtils.isEmpty(itemBean.getFormat_duration())) {
                setTextView(R.id.style_list_sub_length1, itemBean.getFormat_duration());
            } else {
                setTextView(R.id.style_list_sub_length1, "");
            }
        } else {
            setVisibility(R.id.style_list_time_layout1, false);
        }

        String publish_time = DataConvertUtil.standard_MixList(itemBean.getPublish_time(), "yyyy-MM-dd HH:mm:ss");
        setTextView(R.id.listcontainer2_publish_time, publish_time);

        // An item counts as special when either its outlink or its module_id contains "special";
        // for example, an outlink of "special_list" qualifies.
        if ((!TextUtils.isEmpty(itemBean.getOutlink()) && itemBean.getOutlink().contains("special")) || (!TextUtils
                .isEmpty(itemBean.getModule_id()) && itemBean.getModule_id().contains("special"))) {
            // Special items whose outlink starts with "http" get no label, even when that text
            // contains "special".
            if (itemBean.getOutlink() != null && itemBean.getOutlink().startsWith("http")) {
                Util.setVisibility(txt_special_tag, View.GONE);
            } else {
                Util.setVisibility(txt_special_tag, View.VISIBLE);
                // Looks up attrs/17TypeLabBGColor in module_data with "" as the default, so an
                // unset value falls through to Variable.MAIN_COLOR.
                String colorStr = ConfigureUtils.getMultiValue(module_data, "attrs/17TypeLabBGColor", "");
                if (!TextUtils.isEmpty(colorStr)) {
                    txt_special_tag.setBackgroundColor(ColorUtil.getColor(colorStr));
                } else {
                    txt_special_tag.setBackgroundColor(Variable.MAIN_COLOR);
                }
            }
        } else {
            Util.setVisibility(txt_special_tag, View.GONE);
        }
    }

    /**
     * Only delegates to the base implementation.
     */
    @Override
    public void setVideoListener(OnClickEffectiveListener listener, int position) {
        super.setVideoListener(listener, position);
    }

}
