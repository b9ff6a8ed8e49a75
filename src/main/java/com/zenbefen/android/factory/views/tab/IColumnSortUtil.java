package com.zenbefen.android.factory.views.tab;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.List;

/**
 * Keeps a module's columns and the user's order of them.
 */
public interface IColumnSortUtil {

    /**
     * Stores the columns as the server gave them and returns them in the user's order when
     * sorting is open (openColumnSort != 0): the ordered columns first, new columns after them.
     * sortedList, when not null, is the order to use instead of the stored one.
     */
    List<TagBean> getComparedList2(List<TagBean> list, int openColumnSort, List<TagBean> sortedList, String subscribeSign);

    /**
     * Stores the user's order of the columns.
     */
    void saveSortList(List<TagBean> list);

    /**
     * The stored column with this id, or null.
     */
    TagBean getColumnById(String id);
}
