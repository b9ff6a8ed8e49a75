/*
 * Binds cards from the items list inherited from BaseSimpleRecycleAdapter, each with title,
 * source, click count, publish time and, for entries carrying a video field, a duration. Whether
 * the click count shows is read once in the constructor from the module's attrs/hideClickNum
 * setting for the given sign. Tapping a card builds a detail target from the module id plus title,
 * content_fromid and id, with linkurl or outlink as the link.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ListContainer2ItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.HashMap;
import java.util.Map;

public class ListContainer2VideoListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    /**
     * Fixed at construction, so a later change to the module setting does not reach this adapter.
     */
    private final boolean hideClickNum;
    private int imgWidth;
    private int imgHeight;
    private final Map<String,String> api_data;
    private final String sign;

    public ListContainer2VideoListAdapter(Map<String,String> api_data,Context context,String sign){
        super(context);
        this.api_data = api_data;
        this.sign = sign;
        // Module data is looked up by sign, and only its attrs/hideClickNum entry is used.
        Map<String, String> module_data = ConfigureUtils.getModuleData(sign);
        hideClickNum = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,
                "attrs/hideClickNum", ""));
    }

    @Override
    public int getAdapterItemCount() {
        // Returns the size of the inherited items list; an empty list gives 0.
        return items.size() == 0 ? 0 : items.size();
    }

    @Override
    public RVBaseViewHolder getViewHolder(View itemView) {
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int layout, boolean isItem) {
        // The layout argument is not used: every row inflates the same item layout.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.list_container2_video_list_item, parent, false);
        return getViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {

        final ListContainer2ItemBean childBean = (ListContainer2ItemBean) items.get(position);

        // The subtitle wins; the title is used only when the subtitle is null or empty.
        String title = childBean.getSubTitle();
        if (TextUtils.isEmpty(title)) {
            title = childBean.getTitle();
        }

        // Recomputed each bind as half the screen width less 3dp, with a 188:112 height; e.g.
        // WIDTH 1080 and 3dp = 9px give 1071 / 2 = 535 and 535 * 112 / 188 = 318 in integer math.
        // Only the height is applied, to the image.
        imgWidth = (Variable.WIDTH - Util.dip2px(3)) / 2;
        imgHeight = imgWidth * 112 / 188;

        // Views are looked up by id on every bind; firstImg and length1 are null-checked before
        // direct use.
        TextView title1 = (TextView) holder.itemView.findViewById(R.id.style_list_sub_title1);
        TextView source1 = (TextView) holder.itemView.findViewById(R.id.style_list_sub_source1);
        TextView clickNum1 = (TextView) holder.itemView.findViewById(R.id.style_list_sub_view1);
        TextView pubTime = (TextView) holder.itemView.findViewById(R.id.style_list_sub_publish_time1);
        TextView length1 = (TextView) holder.itemView.findViewById(R.id.style_list_sub_length1);

        RoundImageView firstImg = (RoundImageView) holder.itemView.findViewById(R.id.style_list_sub_index1);

        LinearLayout timeLayout1 = (LinearLayout) holder.itemView.findViewById(R.id.style_list_time_layout1);


        Util.setTextView(title1, title);
        if (firstImg != null) {
            ImageLoaderUtil.loadingImg(mContext, childBean.getImgUrl(), firstImg);
            firstImg.getLayoutParams().height = imgHeight;
        }
        Util.setTextView(source1, childBean.getSource());
        Util.setTextView(clickNum1, childBean.getClick_num());
        Util.setVisibility(clickNum1, hideClickNum ? View.GONE : View.VISIBLE);
        // The publish time is passed to DataConvertUtil.standard_MixList with the yyyy-MM-dd
        // HH:mm:ss pattern for display.
        Util.setTextView(pubTime, DataConvertUtil.standard_MixList(childBean.getPublish_time(), "yyyy-MM-dd HH:mm:ss"));
        if (isVideo(childBean)) {
            Util.setVisibility(timeLayout1, View.VISIBLE);
            // An empty duration clears the text so a recycled row does not keep an older value.
            if (!TextUtils.isEmpty(childBean.getFormat_duration())) {
                Util.setTextView(length1, childBean.getFormat_duration());
            } else if (length1 != null) {
                length1.setText("");
            }
        } else {
            // Non-video rows hide the whole duration layout.
            Util.setVisibility(timeLayout1, View.GONE);
        }

        // The listener captures this bind's bean, so rebinding a recycled row replaces it with the
        // new item's.
        holder.itemView.findViewById(R.id.style_list_sub_item_cl1).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail(childBean);
            }
        });

    }

    private void goDetail(ListContainer2ItemBean childBean) {
        Map<String, String> map = new HashMap<>();
        map.put("title", childBean.getTitle());
        map.put("content_fromid", childBean.getContent_fromid());
        map.put("id", childBean.getId());
        // Prefers linkurl and falls back to outlink when linkurl is null or empty.
        Go2Util.goTo(mContext, Go2Util.join(childBean.getModule_id(), "", map), !(TextUtils.isEmpty(childBean.getLinkurl()))?childBean.getLinkurl():childBean.getOutlink(), "", null);
    }

    /**
     * A card counts as video only when its video field is non-empty.
     */
    private boolean isVideo(ListContainer2ItemBean childBean) {
        if (!TextUtils.isEmpty(childBean.getVideo())) {
            return true;
        } else {
            return false;
        }
    }
}
