/*
 * Shows up to three horizontally scrolling marquee rows, one per column found among the bound
 * item's sub-entries. setData groups the sub-entries by column id into an insertion-ordered map,
 * fills the first one, two or three MarqueeRecyclerViews from the leading groups, and hides the
 * unused rows. Each row has its own ListContainerView22Adapter built with a title size read from
 * configuration. The holder also listens on the event bus, so a CHANGE_ACTIONBAR_COLOR event for
 * its sign recolors the background.
 */
package com.zenbefen.android.factory.viewstyle;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.adapter.ListContainerView22Adapter;
import com.zenbefen.android.factory.bean.ListContainer2ItemBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.marquee.LooperLayoutManager;
import com.zenbefen.android.factory.views.marquee.MarqueeRecyclerView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListContainer2ViewHolder22 extends ListContainer2BaseHolder {

    private LinearLayout rootView;
    private MarqueeRecyclerView topTitle1;
    private MarqueeRecyclerView topTitle2;
    private MarqueeRecyclerView topTitle3;
    //按栏目分组的条目
    private LinkedHashMap<String, ArrayList<ListContainer2ItemBean>> map;

    private ListContainerView22Adapter adapter1;
    private ListContainerView22Adapter adapter2;
    private ListContainerView22Adapter adapter3;

    /**
     * Title text size passed to every adapter. It stays "14" unless the configuration supplies a
     * titleSize entry.
     */
    private String titleSize = "14";

    public ListContainer2ViewHolder22(Context mContext, ViewGroup parent) {
        super(mContext, R.layout.list_container2_item_22, parent);
        // Registered on the event bus during construction so that onEventMainThread receives
        // events for this holder.
        EventUtil.getInstance().register(this);
        initConfiguration();
    }

    /**
     * 初始化配置文件
     */
    private void initConfiguration() {
        // The config value is a semicolon-separated list of key:value pairs, and only titleSize is
        // used. For example, "titleSize:16;speed:3" sets titleSize to "16" and ignores the other
        // pair. Entries without a colon are skipped.
        String multiValue = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/marqueeNewsConfigs", "");
        String[] config = multiValue.split(";");
        for (String s : config) {
            String[] kv = s.split(":");
            if (kv.length >= 2) {
                if (TextUtils.equals(kv[0], "titleSize")) {
                    titleSize = kv[1];
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean eventBean) {
        // Applies only events that carry this holder's sign and the action bar color key. The
        // payload is cast to an int color.
        if (EventUtil.isEvent(eventBean, sign, Constants.CHANGE_ACTIONBAR_COLOR)) {
            rootView.setBackgroundColor((int)eventBean.object);
        }

    }

    @Override
    public void initView() {
        super.initView();
        rootView = retrieveView(R.id.root);
        topTitle1 = retrieveView(R.id.listcontainer2_top_title1);
        topTitle2 = retrieveView(R.id.listcontainer2_top_title2);
        topTitle3 = retrieveView(R.id.listcontainer2_top_title3);
        // The background is set to white during view setup, and later color events replace it.
        rootView.setBackgroundColor(Color.WHITE);
        map = new LinkedHashMap<>();
        // Each row gets its own adapter instance, and all three share the same titleSize.
        adapter1 = new ListContainerView22Adapter(mContext, titleSize);
        adapter2 = new ListContainerView22Adapter(mContext, titleSize);
        adapter3 = new ListContainerView22Adapter(mContext, titleSize);
        initRecycleView(topTitle1, adapter1);
        initRecycleView(topTitle2, adapter2);
        initRecycleView(topTitle3, adapter3);
    }

    @Override
    public void setData(Object data) {
        super.setData(data);
        itemBean = (ListContainer2ItemBean) data;
        // A null item or an empty sub-list hides the whole block.
        if (itemBean == null
                || itemBean.getSubStyeListBeans().size() <= 0) {
            rootView.setVisibility(View.GONE);
            return;
        }
        // The map is cleared on every bind so that groups from a previously bound item do not
        // carry over.
        map.clear();
        // Groups entries by column id. For example, entries in columns A, B, A, C give A=[1st,
        // 3rd], B=[2nd] and C=[4th], which fill rows one, two and three in that order.
        for (ListContainer2ItemBean bean : itemBean.getSubStyeListBeans()) {
            if (map.containsKey(bean.getColumn_id())) {
                map.get(bean.getColumn_id()).add(bean);
            } else {
                ArrayList<ListContainer2ItemBean> temp = new ArrayList<>();
                temp.add(bean);
                map.put(bean.getColumn_id(), temp);
            }
        }
        if (map.size() == 0) {
            rootView.setVisibility(View.GONE);
        } else if (map.size() == 1) {
            rootView.setVisibility(View.VISIBLE);
            topTitle1.setVisibility(View.VISIBLE);
            topTitle2.setVisibility(View.GONE);
            topTitle3.setVisibility(View.GONE);
            String key1 = (String) map.keySet().toArray()[0];
            data2View(topTitle1, adapter1, map.get(key1));
        } else if (map.size() == 2) {
            rootView.setVisibility(View.VISIBLE);
            topTitle1.setVisibility(View.VISIBLE);
            topTitle2.setVisibility(View.VISIBLE);
            topTitle3.setVisibility(View.GONE);
            String key1 = (String) map.keySet().toArray()[0];
            String key2 = (String) map.keySet().toArray()[1];
            data2View(topTitle1, adapter1, map.get(key1));
            data2View(topTitle2, adapter2, map.get(key2));
        } else {
            rootView.setVisibility(View.VISIBLE);
            topTitle1.setVisibility(View.VISIBLE);
            topTitle2.setVisibility(View.VISIBLE);
            topTitle3.setVisibility(View.VISIBLE);
            String key1 = (String) map.keySet().toArray()[0];
            String key2 = (String) map.keySet().toArray()[1];
            String key3 = (String) map.keySet().toArray()[2];
            data2View(topTitle1, adapter1, map.get(key1));
            data2View(topTitle2, adapter2, map.get(key2));
            data2View(topTitle3, adapter3, map.get(key3));
        }
    }

    private void data2View(MarqueeRecyclerView recyclerView, ListContainerView22Adapter adapter, ArrayList<ListContainer2ItemBean> itemBeans) {
        adapter.setData(itemBeans);
        // A row with exactly one entry stays still, and any other count, including a null list,
        // starts scrolling. For example, two entries start the marquee and one entry stops it.
        if (itemBeans == null || itemBeans.size() != 1) {
            recyclerView.start();
        } else {
            recyclerView.stop();
        }
    }

    /**
     * 初始化RecycleView
     */
    private void initRecycleView(MarqueeRecyclerView recyclerView, ListContainerView22Adapter adapter) {
        // Each row uses a looping horizontal layout with auto-run turned on. The adapter's roll
        // callback can later start or stop scrolling, which overrides the choice made in
        // data2View.
        recyclerView.setAutoRun(true);
        recyclerView.setAdapter(adapter);
        LooperLayoutManager layoutManager = new LooperLayoutManager();
        layoutManager.setLooperEnable(true);
        layoutManager.setScrollVertical(false);//设置滚动方向
        recyclerView.setLayoutManager(layoutManager);
        adapter.setRollListener(new ListContainerView22Adapter.RollListener() {
            @Override
            public void needRolling(boolean needRolling) {
                if (needRolling) {
                    recyclerView.start();
                } else {
                    recyclerView.stop();
                }
            }
        });
    }
}
