package com.zenbefen.android.factory.views.recyclerview.sticky.listener;

/**
 * Names the group of an item position; rows with the same name form one group, null means no
 * group.
 */
public interface GroupListener {

    String getGroupName(int position);
}
