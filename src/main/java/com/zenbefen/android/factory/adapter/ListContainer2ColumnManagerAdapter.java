/*
 * Binds column items for a column management screen built on a simple refreshable recycler
 * adapter. Each row shows the column name and, only in manage status, a button whose icon reflects
 * the item's subscribed flag. Tapping the button runs a subscribe request through
 * SubscribeActionUtil, then updates the icon and the bean's flag from the callback and, on
 * success, posts a subscribe_action event under the module sign. Outside manage status, tapping
 * the row opens the target configured under harvest in the module go map, passing the item's site
 * and sort ids.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ListContainer2ModuleItemBean;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.recycledrag.DragBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;

/**
 * Description : 栏目管理ADapter
 * 
 */
public class ListContainer2ColumnManagerAdapter extends BaseSimpleSmartRecyclerAdapter<ListContainer2ModuleItemBean, ListContainer2ColumnManagerAdapter.TabViewHolder> {
    /**
     * Target for row taps, read once from configuration under the harvest key with an empty string
     * as default.
     */
    private final String outLink;
    private Context mContext;
    private boolean isManageStatus;
    /**
     * Module sign, sent with subscribe requests and used as the first argument when posting the
     * subscribe event.
     */
    private String sign;


    public ListContainer2ColumnManagerAdapter(Context context, String sign) {
        super(context);
        mContext = context;
        this.sign = sign;
        outLink = ConfigureUtils.getMultiValue(ConfigureUtils.module_go_map, "harvest", "");
    }

    /**
     * 设置管理状态
     *
     * @param isManage
     */
    public void setManageStatus(boolean isManage) {
        isManageStatus = isManage;
        notifyDataSetChanged();
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent so later inflation and click handlers use the
        // RecyclerView's context.
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.list_container2_column_manager_item, parent, false);
        return new TabViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final TabViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);

        // The base bind runs first; the item is then read by position from the base class's items
        // list.
        final ListContainer2ModuleItemBean bean = items.get(position);

        holder.titleTv.setText(bean.getName());
        // The button is hidden outside manage status, but its icon and listener are still set, so
        // setManageStatus only needs a refresh to reveal working buttons.
        Util.setVisibility(holder.editImg, isManageStatus ? View.VISIBLE : View.GONE);

        // is_subscribe is a string flag read through ConvertUtils.toBoolean; changeSubscribeState
        // writes it back as "1" or "0".
        if (ConvertUtils.toBoolean(bean.getIs_subscribe())) {
            ThemeUtil.setImageResource(holder.editImg, R.drawable.listcontainer2_icon_column_delete);
        } else {
            ThemeUtil.setImageResource(holder.editImg, R.drawable.listcontainer2_icon_column_add);
        }

        holder.editImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bundle carries the sign, an empty className, the site id and the current
                // subscribed state to the subscribe helper.
                Bundle bundle = new Bundle();
                bundle.putString("sign",sign);
                bundle.putString("className", "");
                bundle.putString("id", bean.getSite_id());
                bundle.putBoolean("isSubsbried", ConvertUtils.toBoolean(bean.getIs_subscribe()));
                SubscribeActionUtil.goSubscribe(mContext, bundle, new ISubscribeCallback() {
                    @Override
                    public void subscribeSuccess(boolean isSubscribed, String msg) {
                        // On success the icon and flag follow the returned state, and the updated
                        // bean is posted so other listeners on this sign can react.
                        changeSubscribeState(isSubscribed, holder, bean);
                        EventUtil.getInstance().post(sign,"subscribe_action", bean);
                    }

                    @Override
                    public void subscribeError(boolean isSubscribed, String msg) {
                        // On error the callback's state is still applied, so the row shows the
                        // state the helper reports rather than the one that was tapped for.
                        changeSubscribeState(isSubscribed, holder, bean);
                    }

                    @Override
                    public void startSubscribe(boolean hasStarted) {

                    }
                });
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Row taps navigate only when not managing, so during management only the button
                // acts.
                if (!isManageStatus) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getSite_id());
                    bundle.putString("sort_id", bean.getSort_id());
                    Go2Util.goTo(mContext, outLink, "", "", bundle);
                }
            }
        });
    }

    /**
     * 改变订阅状态
     *
     * @param isSubscribed
     * @param holder
     * @param bean
     */
    private void changeSubscribeState(boolean isSubscribed, TabViewHolder holder, ListContainer2ModuleItemBean bean) {
        // Updating the bean as well as the icon keeps the next bind, and the bundle built on the
        // next tap, in line with the new state.
        if (isSubscribed) {
            ThemeUtil.setImageResource(holder.editImg, R.drawable.listcontainer2_icon_column_delete);
        } else {
            ThemeUtil.setImageResource(holder.editImg, R.drawable.listcontainer2_icon_column_add);
        }
        bean.setIs_subscribe(isSubscribed ? "1" : "0");
    }


    /**
     * Row holder built on the drag base holder, keeping its own references to the row view, the
     * title text and the edit button.
     */
    class TabViewHolder extends DragBaseViewHolder {
        public View itemView;
        public TextView titleTv;
        public ImageView editImg;

        public TabViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            itemView.setLayoutParams(itemView.getLayoutParams());
            titleTv = (TextView) itemView.findViewById(R.id.item_text);
            editImg = (ImageView) itemView.findViewById(R.id.item_edit);
        }
    }
}
