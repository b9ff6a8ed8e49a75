/*
 * Feeds a RecyclerView a list of subscription cards. Every position except the last shows one
 * account from the bean list, and the last position is a fixed "see more" tile. Each card shows a
 * title, a brief, an icon and a follow button. The button's look comes from the bean's is_follow
 * flag, replaced by any newer state held in the shared SubscribeActionUtil.subscribeMap keyed by
 * site id. Clicks open the more link or a per-site page built from it, or start a subscribe action
 * whose callbacks repaint the button. Each click also sends a menu-action report labelled with the
 * module name looked up by sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.ListContainer2SubscribeListBean;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ListContainer2SubscribeAdapter extends RecyclerView.Adapter<RVBaseViewHolder> {
    /**
     * Starts empty so getItemCount and getItemViewType work before setData; setData stores the
     * caller's list reference rather than its contents.
     */
    private List<ListContainer2SubscribeListBean> items = new ArrayList<>();
    private Context mContext;
    private String sign;
    private String moreFuseLink;
    private String className;
    private int width;
    private int parPostion;
    private boolean needRefresh;
    private DoNextListener doNextListener;

    public ListContainer2SubscribeAdapter(Context mContext, String sign,String moreFuseLink,String className) {
        this.mContext = mContext;
        this.sign = sign;
        this.moreFuseLink = moreFuseLink;
        this.className = className;
        // Card width chosen so about 2.875 cards fit after 30dp is taken off the screen width;
        // e.g. WIDTH 1080 and 30dp = 90px give (1080 - 90) / 2.875 = 344.3, truncated to 344 px,
        // applied to every non-last card in onBindViewHolder.
        width = (int) ((Variable.WIDTH - SizeUtils.dp2px(30)) / 2.875f);

    }

    public void setData(List<ListContainer2SubscribeListBean> items) {
        // A null list is ignored, keeping the previous items and skipping the refresh.
        if (items == null)
            return;
        this.items = items;
        notifyDataSetChanged();
    }

    public void setNecessaryData(int parPostion,boolean needRefresh){
        this.parPostion = parPostion;
        this.needRefresh = needRefresh;
    }

    public void setSubscribeCallBack(DoNextListener doNextListener){
        this.doNextListener = doNextListener;
    }

    @Override
    public int getItemViewType(int position) {
        // the last position is the "more" entry
        if(position == items.size() - 1){
            // Type 11 selects the more layout in onCreateViewHolder; with 3 items, positions 0 and
            // 1 get type 0 and position 2 gets 11, so the last bean's own fields are never shown.
            return 11;
        }
        return 0;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 11){
            view = LayoutInflater.from(mContext).inflate(R.layout.list_container2_subscribe_more, parent,false);
        }else {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_container2_subscribe_item, parent,false);
        }
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        // Must agree with getItemViewType: the last position was inflated with the more layout, so
        // it only gets a click listener here.
        if(position == items.size() - 1){
            holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // Opens moreFuseLink unchanged, then reports a menu action labelled with the
                    // module name (empty when sign has no module data) plus a fixed suffix.
                    Go2Util.goTo(mContext,moreFuseLink,"","",null);
                    String name = "";
                    Map<String, String> moduleData = ConfigureUtils.getModuleData(sign);
                    if (moduleData != null){
                        name = moduleData.get("name");
                    }
                    HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getMenuActionParams(mContext,name+"/推荐融合号","查看更多"));
                }
            });

        }else {
            ListContainer2SubscribeListBean bean = items.get(position);
            // The width from the constructor is set on every bind so recycled holders get it too.
            holder.itemView.getLayoutParams().width = width;
            holder.setTextView(R.id.subscribe_title, bean.getTitle());
            holder.setTextView(R.id.subscribe_content, bean.getBrief());
            ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), (ImageView) holder.retrieveView(R.id.subscribe_icon),
                    SizeUtils.dp2px(60), SizeUtils.dp2px(60));
            // Made visible each bind before changeSubscribeState sets its text and background.
            holder.retrieveView(R.id.subscribe_action).setVisibility(View.VISIBLE);
            //订阅状态
            Boolean is_subscribed = SubscribeActionUtil.subscribeMap.get(bean.getSite_id());
            //外部有新的状态时先替换掉本地的，否则不管
            if (is_subscribed != null) {
                // Writing the shared state back into the bean keeps is_follow in step for the
                // subscribe click, which reads it to build the isSubsbried flag.
                bean.setIs_follow(is_subscribed ? "1" : "0");
            }
            // Only the string "1" counts as followed; null, empty or any other value shows the
            // unfollowed button.
            changeSubscribeState(TextUtils.equals("1", bean.getIs_follow()), holder, bean);
            //订阅详情
            holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    Map<String, String> map = new ArrayMap<>();
                    map.put("id", bean.getSite_id());
                    String name = "";
                    Map<String, String> moduleData = ConfigureUtils.getModuleData(sign);
                    if (moduleData != null){
                        name = moduleData.get("name");
                    }
                    HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getMenuActionParams(mContext,name+"/推荐融合号",bean.getTitle()));
                    // The target is built by Go2Util.join from moreFuseLink plus the site id under
                    // key "id"; the report is sent before navigating.
                    Go2Util.goTo(mContext, Go2Util.join(moreFuseLink, "", map),"","",null);
                }
            });

            // 订阅
            holder.retrieveView(R.id.subscribe_action).setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("sign", sign);
                    bundle.putString("className",className);
                    bundle.putString("id", bean.getSite_id());
                    // Tells the subscribe action the current state, taken from the bean as last
                    // written by changeSubscribeState.
                    bundle.putBoolean("isSubsbried", ConvertUtils.toBoolean(bean.getIs_follow()));

                    // Success and error callbacks both repaint with the is_follow value they
                    // receive, which also writes it back into the bean; startSubscribe does
                    // nothing.
                    SubscribeActionUtil.goSubscribe(mContext,bundle,new ISubscribeCallback() {
                        @Override
                        public void startSubscribe(boolean isSubscribed) {

                        }

                        @Override
                        public void subscribeSuccess(boolean is_follow, String subScribeId) {
                            changeSubscribeState(is_follow,holder,bean);
                        }

                        @Override
                        public void subscribeError(boolean is_follow, String subScribeId) {
                            changeSubscribeState(is_follow,holder,bean);
                        }
                    });

                    String name = "";
                    Map<String, String> moduleData = ConfigureUtils.getModuleData(sign);
                    if (moduleData != null){
                        name = moduleData.get("name");
                    }
                    // Reported on every tap of the button, independent of the callbacks above.
                    HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getMenuActionParams(mContext,name+"/推荐融合号","订阅"));
                }
            });
        }
    }

    /**
     * Repaints the follow button and stores the matching "1" or "0" in the bean, so view and flag
     * change together. Followed shows main-color text on a main-color outline; not followed shows
     * white text on a solid main-color fill; both use 2dp corners.
     */
    private void changeSubscribeState(boolean is_follow,RVBaseViewHolder holder,ListContainer2SubscribeListBean bean){
        int radius = SizeUtils.dp2px(2);
        if (is_follow){
            holder.setTextView(R.id.subscribe_action, Variable.subscribed_button_title, Variable.MAIN_COLOR);
            ThemeUtil.setStrokeBg(holder.retrieveView(R.id.subscribe_action),Variable.MAIN_COLOR,radius);
            bean.setIs_follow("1");
        }else {
            holder.setTextView(R.id.subscribe_action, Variable.subscribe_button_title, Color.WHITE);
            ThemeUtil.setSolideBg(holder.retrieveView(R.id.subscribe_action),Variable.MAIN_COLOR,radius);
            bean.setIs_follow("0");
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the trailing more tile, since it occupies the last list element.
        return items == null ? 0 : items.size();
    }
}
