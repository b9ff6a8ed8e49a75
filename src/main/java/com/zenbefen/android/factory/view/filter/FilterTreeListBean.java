package com.zenbefen.android.factory.view.filter;

import java.util.List;

/**
 * A node of the filter list: a group and the options shown under it.
 */
public class FilterTreeListBean<G, S> {

    private G groupDao;
    private List<S> subList;

    public G getGroupDao() {
        return groupDao;
    }

    public void setGroupDao(G groupDao) {
        this.groupDao = groupDao;
    }

    public List<S> getSubList() {
        return subList;
    }

    public void setSubList(List<S> subList) {
        this.subList = subList;
    }
}
