/*
 * Shows a row of fixed-size thumbnail cards, each with a title and a formatted publish time, sized
 * from the screen width in the constructor. Items live in this class's own list, set through
 * setData. On tap, the bean is stamped with the current user id, stored as JSON through
 * ExtendDBUtil keyed by its id, and passed whole as a Serializable when navigating. Items of the
 * vod module also get a watch-time stamp before that.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ListContainer2ItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.extend.ExtendDBUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListContainer2View19Adapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    /**
     * The list set through setData; getAdapterItemCount and onBindViewHolder both read this field.
     */
    private List<ListContainer2ItemBean> items = new ArrayList<>();
    private Context mContext;
    private String css_id;
    private Map<String, String> module_data;
    private int imgWidth;
    private int imgHeight;

    public ListContainer2View19Adapter(Context mContext, Map<String, String> module_data) {
        super(mContext);
        this.mContext = mContext;
        // Width is the screen width less toDip(15), divided by 2.2, with a 163:88 height; e.g.
        // WIDTH 1080 and toDip(15) = 45 give 1035 / 2.2 = 470.45, truncated to 470, and 470 * 88 /
        // 163 = 253.
        imgWidth = (int) (((Variable.WIDTH - Util.toDip(15)) / 2.2));
        imgHeight = imgWidth * 88 / 163;
        this.module_data = module_data;
    }

    public void setData(List<ListContainer2ItemBean> items) {
        // A null list is ignored, keeping the old items and skipping the refresh.
        if (items == null)
            return;
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int layout, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_container2_item19_child, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        final ListContainer2ItemBean bean = items.get(position);
        // Card and thumbnail both take imgWidth so the image spans the card.
        holder.itemView.getLayoutParams().width = imgWidth;
        holder.retrieveView(R.id.comment_index).getLayoutParams().width = imgWidth;
        holder.retrieveView(R.id.comment_index).getLayoutParams().height = imgHeight;
        ImageView thumb = (ImageView) holder.retrieveView(R.id.comment_index);
        // only reload when the bound url changed
        if (!bean.getImgUrl().equals(thumb.getTag(R.id.comment_index))) {
            // The URL is kept in the view's tag under R.id.comment_index: a rebind with the same
            // URL skips the load, and any other or missing tag loads and records the new one.
            // getImgUrl must be non-null, since equals is called on it.
            ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), thumb, ImageLoaderUtil.loading_50, imgWidth, imgHeight);
            thumb.setTag(R.id.comment_index, bean.getImgUrl());
        }

        String title = bean.getTitle();
        holder.setTextView(R.id.comment_title, title);
        TextView content = (TextView) holder.retrieveView(R.id.comment_title);


        // Only the publish time goes into the info line; an empty time leaves it empty, and the
        // view is hidden below.
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(bean.getPublish_time())) {
            stringBuilder.append(MXUTimeFormatUtil.getChangeChengTime(bean.getPublish_time()));
        }

        holder.setTextView(R.id.comment_info, stringBuilder.toString());
        // Title and info views are hidden when their text is empty.
        holder.setVisibiity(R.id.comment_title, !TextUtils.isEmpty(title));
        holder.setVisibiity(R.id.comment_info, !TextUtils.isEmpty(bean.getPublish_time()));

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // For the vod module the watch time (current millis as a string) is also set and
                // the bean is written to ExtendDBUtil before the common path below.
                if (TextUtils.equals("vod", bean.getModule_id())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    bundle.putString("title", bean.getTitle());
                    bundle.putString("content_fromid", bean.getContent_fromid());
                    bundle.putString("from", bean.getFrom());
                    bundle.putString("channelTag", bean.getChannelTag());
                    bundle.putString("third_id", bean.getThird_id());
                    bundle.putString("third_sec_id", bean.getThird_sec_id());
                    bean.setUser_id(Variable.SETTING_USER_ID);
                    bean.setWatch_time(System.currentTimeMillis()+ "");
                    ExtendDBUtil.update(JsonUtil.getJsonString(bean),bean.getId());
                }

                Map<String, String> params = new HashMap<>();
                params.put("id", bean.getId());
                params.put("title", bean.getTitle());
                params.put("content_fromid", bean.getContent_fromid());
                // Every tap stores the bean's JSON under its id with the current user id, then
                // sends the bean as itemBaseBean along with a target joined from module id, id,
                // title and content_fromid, with outlink as the link.
                bean.setUser_id(Variable.SETTING_USER_ID);
                ExtendDBUtil.update(JsonUtil.getJsonString(bean),bean.getId());
                Bundle bundle = new Bundle();
                bundle.putSerializable("itemBaseBean", bean);
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", params), bean.getOutlink(), "", bundle);

            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids stay with positions rather than with items when the list
        // changes.
        return position;
    }
}
