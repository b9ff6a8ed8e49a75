/*
 * Lists the contents of one account column as rows built in code, with an optional placeholder row
 * that starts a subscription when tapped. The rows come from the base class's items list.
 * getAdapterItemCount leaves out a placeholder that sits last, while getItemCount counts every
 * item plus getStart(). The view type picks either a content holder or a subscribe holder; each
 * holder keeps its views, so binding does no view lookups. A tap on a content row opens the item
 * through Go2Util, and the placeholder's button sends SubscribeActionUtil the first non-empty
 * site_id found among the items.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Contents of one column of a harvest (style 5) account: title with source and time, and a
 * thumbnail on the right when the item has one. A last item with cssid "100" is the "subscribe to
 * see more" placeholder that the fragment adds while the account is not subscribed; its button
 * subscribes (login first) and the subscribe event then lets the fragment drop it.
 * getAdapterItemCount counts the contents only, so paging offsets and the placeholder's own
 * position both follow from it.
 */
public class ModHarvestStyle5ContentAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    /**
     * Any item with this cssid is drawn as the subscribe row by getAdapterItemViewType, but
     * getAdapterItemCount only drops such an item when it is the last one.
     */
    public static final String SUBSCRIBE_CSSID = "100";
    private static final int TYPE_CONTENT = 0;
    /**
     * The placeholder's view type has the same value as its cssid; content rows use 0.
     */
    private static final int TYPE_SUBSCRIBE = 100;

    /**
     * sign and className go into the subscribe bundle unchanged, together with the site id.
     */
    private final String sign;
    private final String className;
    /**
     * The thumbnail size is fixed once for all rows; it is used both for the layout params and for
     * the image load request.
     */
    private final int imgWidth;
    private final int imgHeight;

    public ModHarvestStyle5ContentAdapter(Context context, Map<String, String> module_data, String sign, String className) {
        super(context);
        this.sign = sign;
        this.className = className;
        // The width is 124/375 of the screen width and the height keeps a 124:83 ratio, in integer
        // math: with WIDTH 750 the width is 750*124/375 = 248 and the height is 248*83/124 = 166.
        imgWidth = Variable.WIDTH * 124 / 375;
        imgHeight = imgWidth * 83 / 124;
    }

    /**
     * Returns the adapter's own list rather than a copy, so a caller that changes it changes what
     * the adapter shows.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<Harvest5ItemBean> getItems() {
        return items;
    }

    /**
     * position is an index into items, with no header offset. TextUtils.equals treats a null cssid
     * as no match.
     */
    private boolean isSubscribeItem(int position) {
        Harvest5ItemBean bean = (Harvest5ItemBean) items.get(position);
        return TextUtils.equals(SUBSCRIBE_CSSID, bean.getCssid());
    }

    @Override
    public int getAdapterItemCount() {
        // For example, 11 items whose last one is the placeholder give 10. With an empty list the
        // size > 0 guard stops the code from reading index -1.
        int size = items.size();
        if (size > 0 && isSubscribeItem(size - 1)) {
            size--;
        }
        return size;
    }

    @Override
    public int getItemCount() {
        // Unlike getAdapterItemCount, this total includes the placeholder: 10 contents, the
        // placeholder and getStart() 0 give 11 rows.
        return items.size() + getStart();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return isSubscribeItem(position) ? TYPE_SUBSCRIBE : TYPE_CONTENT;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // isItem is not used here; only the view type decides which holder is built.
        if (viewType == TYPE_SUBSCRIBE) {
            return createSubscribeHolder();
        }
        return createContentHolder();
    }

    private RVBaseViewHolder createContentHolder() {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setBackgroundColor(Color.WHITE);
        int padding = Util.dip2px(15);
        row.setPadding(padding, Util.dip2px(12), padding, Util.dip2px(12));
        RecyclerView.LayoutParams rowParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 1dp bottom margin leaves a gap between rows, where the background behind the list
        // shows through.
        rowParams.bottomMargin = Util.dip2px(1);
        row.setLayoutParams(rowParams);

        LinearLayout info = new LinearLayout(mContext);
        info.setOrientation(LinearLayout.VERTICAL);
        // With width 0 and weight 1, the text column takes whatever width the fixed-size picture
        // leaves.
        row.addView(info, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView title = new TextView(mContext);
        title.setTextSize(16);
        title.setTextColor(0xff333333);
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        info.addView(title);

        TextView sub = new TextView(mContext);
        sub.setTextSize(12);
        sub.setTextColor(0xff999999);
        LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subParams.topMargin = Util.dip2px(8);
        info.addView(sub, subParams);

        ImageView pic = new ImageView(mContext);
        pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams picParams = new LinearLayout.LayoutParams(imgWidth, imgHeight);
        picParams.leftMargin = Util.dip2px(10);
        row.addView(pic, picParams);

        // The child views are stored on the holder here so that onBindViewHolder can set them
        // directly.
        ContentHolder holder = new ContentHolder(row);
        holder.title = title;
        holder.sub = sub;
        holder.pic = pic;
        return holder;
    }

    private RVBaseViewHolder createSubscribeHolder() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(0, Util.dip2px(20), 0, Util.dip2px(20));
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tip = new TextView(mContext);
        tip.setTextSize(14);
        tip.setTextColor(0xff999999);
        tip.setText("订阅后查看更多内容");
        layout.addView(tip);

        TextView button = new TextView(mContext);
        button.setTextSize(14);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Variable.MAIN_COLOR);
        button.setGravity(Gravity.CENTER);
        // The button text and colour come from Variable, so they follow the app's configuration.
        button.setText(Variable.subscribe_button_title);
        button.setPadding(Util.dip2px(24), Util.dip2px(6), Util.dip2px(24), Util.dip2px(6));
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = Util.dip2px(12);
        layout.addView(button, buttonParams);

        SubscribeHolder holder = new SubscribeHolder(layout);
        holder.button = button;
        return holder;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        // The subscribe row only needs its click listener. The early return keeps it from reaching
        // the ContentHolder cast below.
        if (holder instanceof SubscribeHolder) {
            ((SubscribeHolder) holder).button.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    goSubscribe();
                }
            });
            return;
        }
        ContentHolder contentHolder = (ContentHolder) holder;
        // position is used directly as the index into items, the same as in isSubscribeItem.
        final Harvest5ItemBean bean = (Harvest5ItemBean) items.get(position);
        contentHolder.title.setText(bean.getTitle());
        String time = DataConvertUtil.standard_MixList(bean.getPublish_time(), "yyyy-MM-dd HH:mm:ss");
        String source = bean.getSource();
        // The second line is the source, two spaces and the time, for example "Daily  2020-...".
        // It shows the time alone when source is empty.
        contentHolder.sub.setText(TextUtils.isEmpty(source) ? time : source + "  " + time);
        // Both branches set the visibility because holders are reused; a row without an image
        // would otherwise keep a picture left visible by an earlier bind.
        if (TextUtils.isEmpty(bean.getImgUrl())) {
            contentHolder.pic.setVisibility(View.GONE);
        } else {
            contentHolder.pic.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), contentHolder.pic, imgWidth, imgHeight);
        }
        // bean is final and captured here, so a tap opens the item bound at this time, even if the
        // holder is bound again later.
        contentHolder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail(bean);
            }
        });
    }

    /**
     * The detail target is built from module_id and the title and content_fromid params. outlink
     * is passed separately, and the item id travels in the bundle.
     */
    private void goDetail(Harvest5ItemBean bean) {
        HashMap<String, String> params = new HashMap<>();
        params.put("title", bean.getTitle());
        params.put("content_fromid", bean.getContent_fromid());
        Bundle bundle = new Bundle();
        bundle.putString("id", bean.getId());
        Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", params), bean.getOutlink(), "", bundle);
    }

    /**
     * Subscribes the account whose contents are listed (the site_id of the contents). On success
     * SubscribeActionUtil posts action_refresh_subscribe_list with this bundle, and the fragment
     * of that account removes the placeholder and loads the next page.
     */
    private void goSubscribe() {
        String siteId = "";
        // Takes the first item with a non-empty site_id. Items with no site_id, such as a
        // placeholder without one, are skipped.
        for (int i = 0; i < items.size(); i++) {
            Harvest5ItemBean bean = (Harvest5ItemBean) items.get(i);
            if (!TextUtils.isEmpty(bean.getSite_id())) {
                siteId = bean.getSite_id();
                break;
            }
        }
        // If no item carries a site_id there is nothing to subscribe to, so the tap does nothing.
        if (TextUtils.isEmpty(siteId)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putString("className", className);
        bundle.putString("id", siteId);
        // These flags go to SubscribeActionUtil as they stand. The account is marked as not yet
        // subscribed, and both subscribeNeedSendEvent and subscribeIsfooterRefresh are set.
        bundle.putBoolean("isSubsbried", false);
        bundle.putBoolean("subscribeNeedSendEvent", true);
        bundle.putBoolean("subscribeIsfooterRefresh", true);
        SubscribeActionUtil.goSubscribe(mContext, bundle, null);
    }

    /**
     * Its fields are filled once in createContentHolder and read on every bind.
     */
    static class ContentHolder extends RVBaseViewHolder {
        TextView title;
        TextView sub;
        ImageView pic;

        ContentHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds only the button, since the tip text of the placeholder never changes.
     */
    static class SubscribeHolder extends RVBaseViewHolder {
        TextView button;

        SubscribeHolder(View itemView) {
            super(itemView);
        }
    }
}
