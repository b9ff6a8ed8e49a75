/*
 * Renders a grid of shortcut entries followed by a fixed "更多" entry, and routes taps either to a
 * module-choice screen or to the tapped entry's target. setData fills userList from the menu list
 * returned by ListContainer2DataUtil.getMenuCompare. When that list is null or empty, it uses the
 * bound item's sub-style list instead, capped at ListContainer2MenuConfig.homeUserSize in both
 * cases. The listener from setListener indexes the same userList by tap position, so the order
 * built in setData is the order positions refer to.
 */
package com.zenbefen.android.factory.viewstyle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zenbefen.android.factory.adapter.ListContainerView13Adapter;
import com.zenbefen.android.factory.bean.ListContainer2ItemBean;
import com.zenbefen.android.factory.bean.ListContainer2MenuBean;
import com.zenbefen.android.factory.config.ListContainer2MenuConfig;
import com.zenbefen.android.factory.listcontainer2.ListContainer2DataUtil;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.Go2Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用应用
 */
public class ListContainer2ViewHolder13 extends ListContainer2BaseHolder {
    private NoScrollGridView contentGridView;
    /**
     * Entries currently shown; rebuilt on every setData and read by position in the click
     * listener.
     */
    private List<ListContainer2MenuBean> userList = new ArrayList<ListContainer2MenuBean>();

    public ListContainer2ViewHolder13(Context context, ViewGroup parent) {
        super(context, R.layout.list_container2_item_13, parent);

    }

    @Override
    public void initView() {
        super.initView();
        contentGridView = retrieveView(R.id.content_gridview);
        contentGridView.setFocusable(false);
        contentGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The column count comes from ListContainer2MenuConfig.homeUserNumColumns and is set once
        // per holder here.
        contentGridView.setNumColumns(ListContainer2MenuConfig.homeUserNumColumns);

    }

    @Override
    public void setData(Object obj) {
        super.setData(obj);
        // Clearing first keeps rebinds from piling up entries and duplicate "更多" cells.
        userList.clear();
        List<ListContainer2MenuBean> beans = ListContainer2DataUtil.getMenuCompare(mContext);
        if (beans != null && beans.size() > 0) {
            List<ListContainer2MenuBean> mBeans = new ArrayList<>();
            // Copies at most homeUserSize entries; with 10 saved menus and homeUserSize 7, seven
            // are kept and the grid shows eight cells once "更多" is appended.
            for (int i = 0; i < beans.size() && i < ListContainer2MenuConfig.homeUserSize; i++) {
                mBeans.add(beans.get(i));
            }
            userList.addAll(mBeans);
        } else {
            // itemBean is assigned only on this fallback path; when the saved menu list is used,
            // the bound object is not read.
            itemBean = (ListContainer2ItemBean) obj;
            if (itemBean != null && itemBean.getSubStyeListBeans().size() > 0) {
                ArrayList<ListContainer2ItemBean> list = itemBean.getSubStyeListBeans();
                for (int i = 0; i < list.size() && i < ListContainer2MenuConfig.homeUserSize; i++) {
                    ListContainer2ItemBean userBeanTmp = list.get(i);
                    ListContainer2MenuBean userBean = new ListContainer2MenuBean();
                    userBean.setId(userBeanTmp.getId());
                    userBean.setTitle(userBeanTmp.getTitle());
                    userBean.setIco(userBeanTmp.getImgUrl());
                    userBean.setOutlink(userBeanTmp.getOutlink());
                    userBean.setModule_id(userBeanTmp.getModule_id());
                    userList.add(userBean);
                }
            }
        }
        //展示更多
        ListContainer2MenuBean userBean = new ListContainer2MenuBean();
        userBean.setIco("listcontainer2_icon_module_all");
        userBean.setId("all");
        userBean.setTitle("更多");
        userList.add(userBean);

        ListContainerView13Adapter adapter = new ListContainerView13Adapter(mContext, userList);
        contentGridView.setAdapter(adapter);


    }

    @Override
    public void setListener() {
        contentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListContainer2MenuBean bean = userList.get(position);
                // The "all" id opens the module choice screen with this holder's sign; any other
                // entry navigates by its module_id and outlink.
                if ("all".equals(userList.get(position).getId())) {
                    Go2Util.startDetailActivity(mContext, sign, "ModListContainerStyle2ChoiceModule",
                            null,null);
                } else {
                    Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", null),
                            bean.getOutlink(), "", null);
                }

            }
        });
    }
}
