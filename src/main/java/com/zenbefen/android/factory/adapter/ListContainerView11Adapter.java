/*
 * Shows a horizontal row of subscribable items, each with a round icon, a name and a subscribe
 * button whose look comes from configuration read once in the constructor. appendData adds beans
 * and redraws, and onBindViewHolder styles each button from its bean's flag. Tapping a cell opens
 * the configured "harvest" link with the item's site and sort ids. Tapping the button hands the
 * site id and current flag to SubscribeActionUtil, whose success and error callbacks both pass
 * through applySubscribeResult. Only changeSubscribeState restyles the button, and it also writes
 * the flag back to the bean so the two agree.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.ListContainer2ItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

public class ListContainerView11Adapter extends RecyclerView.Adapter<RVBaseViewHolder> {
    protected ArrayList<ListContainer2ItemBean> items;
    private Context mContext;
    private String sign;
    private String className;

    protected int imgWidth;
    protected int imgHeight;

    /**
     * Navigation target for cell taps, looked up in the module map under "harvest", with an empty
     * default.
     */
    private final String outLink;
    private final boolean subscribed_button_has_border;//已订阅按钮是否具有边框
    private final String subscribed_button_bg_color;//已订阅按钮背景颜色
    private final String subscribed_button_title;//已订阅按钮标题
    private final String subscribe_button_title;//订阅按钮标题

    public ListContainerView11Adapter(Context context, String sign, String className) {
        items = new ArrayList<>();
        mContext = context;
        this.sign = sign;
        this.className = className;
        // Cell width is 101/375 of Variable.WIDTH; with WIDTH 1080 that is 1080 * 101 / 375 = 290
        // after integer division. Multiplying first keeps the fraction from truncating to zero.
        imgWidth = Variable.WIDTH * 101 / 375;
        outLink = ConfigureUtils.getMultiValue(ConfigureUtils.module_go_map, "harvest", "");
        // Each button attribute falls back to the given default when the configuration has no
        // value for its key.
        subscribed_button_has_border = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/subscribed_button_has_border", "1"));
        subscribed_button_bg_color = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/subscribed_button_bg_color", "#ffffff");
        subscribed_button_title = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/subscribed_button_title", "已订阅");
        subscribe_button_title = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/subscribe_button_title", "订阅");
    }

    /**
     * Empties the list without notifying the RecyclerView, so the screen refreshes only on a later
     * notify, such as the one in appendData with a non-null list.
     */
    public void clearData() {
        items.clear();
    }

    public void appendData(ArrayList<ListContainer2ItemBean> beans) {
        // A null list is ignored and triggers no redraw.
        if (beans == null)
            return;

        items.addAll(beans);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RVBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.list_container2_item11_child, parent, false);
        return new RVBaseViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull RVBaseViewHolder holder, int position) {
        ListContainer2ItemBean bean = items.get(position);
        // Every cell is forced to the width computed in the constructor, whatever the layout file
        // says.
        holder.itemView.getLayoutParams().width = imgWidth;
        holder.setTextView(R.id.subscribe_title, bean.getName());
        // The icon is loaded as a 60 dp square with a 30 dp corner radius, which makes a full
        // circle.
        ImageLoaderUtil.loadingCircleImage(mContext, bean.getImgUrl(), (ImageView) holder.retrieveView(R.id.subscribe_icon), SizeUtils.dp2px(60), SizeUtils.dp2px(60), SizeUtils.dp2px(30), ImageLoaderUtil.loading_400);
        holder.retrieveView(R.id.subscribe_action).setVisibility(View.VISIBLE);
        // Styling from the bean's own flag on every bind stops a recycled holder from keeping
        // another item's button state.
        changeSubscribeState(bean.isIs_subscribe(), holder, bean);
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                // The cell opens outLink with the item's site id and sort id in the bundle.
                bundle.putString("id", bean.getSite_id());
                bundle.putString("sort_id", bean.getSort_id());
                Go2Util.goTo(mContext, outLink, "", "", bundle);

            }
        });

        holder.retrieveView(R.id.subscribe_action).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle subscribeData = new Bundle();
                subscribeData.putString("sign", sign);
                subscribeData.putString("className", className);
                subscribeData.putString("id", bean.getSite_id());
                // The flag sent is the state before the request.
                subscribeData.putBoolean("isSubsbried", bean.isIs_subscribe());

                // Success and error both apply the flag the callback reports, so the button ends
                // in the state the action util reports, even after a failure.
                SubscribeActionUtil.goSubscribe(mContext, subscribeData, new ISubscribeCallback() {
                    @Override
                    public void startSubscribe(boolean subsbried) {

                    }

                    @Override
                    public void subscribeSuccess(boolean subsbried, String msg) {
                        applySubscribeResult(subsbried, holder, bean);
                    }

                    @Override
                    public void subscribeError(boolean subsbried, String msg) {
                        applySubscribeResult(subsbried, holder, bean);
                    }

                });
            }
        });
    }

    /**
     * Restyles the holder only while it still shows the bean; the bean always takes the state.
     */
    private void applySubscribeResult(boolean subsbried, RVBaseViewHolder holder, ListContainer2ItemBean bean) {
        int pos = holder.getAdapterPosition();
        // The size check covers a list that was cleared or shortened since the click; the identity
        // check catches a holder rebound to another bean.
        if (pos != RecyclerView.NO_POSITION && pos < items.size() && items.get(pos) == bean) {
            changeSubscribeState(subsbried, holder, bean);
        } else {
            bean.setIs_subscribe(subsbried);
        }
    }

    private void changeSubscribeState(boolean subsbried, RVBaseViewHolder holder, ListContainer2ItemBean bean) {
        // Both branches set the text, text colour and a 12 dp rounded background. The border flag
        // adds a 1 dp stroke, grey when subscribed and MAIN_COLOR when not.
        TextView subscribeAction = (TextView) holder.retrieveView(R.id.subscribe_action);
        if (subsbried) {
            holder.setTextView(R.id.subscribe_action, subscribed_button_title);
            subscribeAction.setTextColor(ColorUtil.getColor("#999999"));
            if (subscribed_button_has_border) {
                holder.retrieveView(R.id.subscribe_action).setBackground(ShapeUtil.getDrawable(Util.toDip(12), ColorUtil.getColor("#f6f6f6"), Util.toDip(1), ColorUtil.getColor("#999999")));
            } else {
                holder.retrieveView(R.id.subscribe_action).setBackground(ShapeUtil.getDrawable(Util.toDip(12), ColorUtil.getColor("#f6f6f6")));
            }
        } else {
            // The unsubscribed style uses the theme colour for the text and the configured
            // background colour, white by default.
            subscribeAction.setTextColor(Variable.MAIN_COLOR);
            holder.setTextView(R.id.subscribe_action, subscribe_button_title);
            if (subscribed_button_has_border) {
                holder.retrieveView(R.id.subscribe_action).setBackground(ShapeUtil.getDrawable(Util.toDip(12), ColorUtil.getColor(subscribed_button_bg_color), Util.toDip(1), Variable.MAIN_COLOR));
            } else {
                holder.retrieveView(R.id.subscribe_action).setBackground(ShapeUtil.getDrawable(Util.toDip(12), ColorUtil.getColor(subscribed_button_bg_color)));
            }
        }
        // Writing the flag last keeps bean and button in step, so the next bind redraws the same
        // state.
        bean.setIs_subscribe(subsbried);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

}
