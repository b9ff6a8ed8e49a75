/*
 * Keeps a module's columns and the user's order of column ids as two JSON strings stored under
 * keys built from sign. getComparedList2 stores the server's list every time, then, when sorting
 * is on, rebuilds it in the given or stored order. saveSortList writes the order, and
 * getColumnById reads back from the stored list.
 */
package com.zenbefen.android.factory.views.tab;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.Util;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * IColumnSortUtil on the app database: the module's columns and the user's order of their ids
 * are kept as two DBListBean rows of this module (sign).
 */
public class ColumnSortUtil implements IColumnSortUtil {

    private FinalDb fdb;
    private String allColumnsKey;
    private String sortKey;

    public ColumnSortUtil(FinalDb fdb, String sign) {
        this.fdb = fdb;
        // The sign in both keys keeps each module's data apart.
        this.allColumnsKey = "column_sort_all_" + sign;
        this.sortKey = "column_sort_order_" + sign;
    }

    /**
     * subscribeSign is not used by this sort: the order is the same for every user of the module.
     */
    @Override
    public List<TagBean> getComparedList2(List<TagBean> list, int openColumnSort, List<TagBean> sortedList, String subscribeSign) {
        if (list == null) {
            return new ArrayList<>();
        }
        // Saved before the openColumnSort check, so getColumnById sees the latest list even with
        // sorting off.
        Util.save(fdb, DBListBean.class, JSON.toJSONString(list), allColumnsKey);
        if (openColumnSort == 0) {
            return list;
        }
        // An explicit sortedList wins over the stored order. With neither, order stays empty and
        // the list keeps the server's order.
        List<String> order = new ArrayList<>();
        if (sortedList != null) {
            for (TagBean bean : sortedList) {
                order.add(bean.getId());
            }
        } else {
            String stored = readData(sortKey);
            if (!TextUtils.isEmpty(stored)) {
                order = JSON.parseArray(stored, String.class);
            }
        }
        Map<String, TagBean> byId = new LinkedHashMap<>();
        for (TagBean bean : list) {
            byId.put(bean.getId(), bean);
        }
        ArrayList<TagBean> result = new ArrayList<>();
        // Ordered ids come first and unknown ids are skipped; the remaining columns follow in
        // server order. For example, list A,B,C with order C,X,A gives C,A,B.
        for (String id : order) {
            TagBean bean = byId.remove(id);
            if (bean != null) {
                result.add(bean);
            }
        }
        for (TagBean bean : list) {
            if (byId.containsKey(bean.getId())) {
                result.add(bean);
            }
        }
        return result;
    }

    @Override
    public void saveSortList(List<TagBean> list) {
        // Only ids are stored, so names and other fields come from the latest server list.
        List<String> ids = new ArrayList<>();
        for (TagBean bean : list) {
            ids.add(bean.getId());
        }
        Util.save(fdb, DBListBean.class, JSON.toJSONString(ids), sortKey);
    }

    @Override
    public TagBean getColumnById(String id) {
        String stored = readData(allColumnsKey);
        if (TextUtils.isEmpty(stored) || id == null) {
            return null;
        }
        // Parses the stored list on each call and returns the first column whose id matches.
        for (TagBean bean : JSON.parseArray(stored, TagBean.class)) {
            if (TextUtils.equals(id, bean.getId())) {
                return bean;
            }
        }
        return null;
    }

    private String readData(String key) {
        // A missing row reads as null, which callers treat like no data.
        DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, key);
        return bean == null ? null : bean.getData();
    }
}
