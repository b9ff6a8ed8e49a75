package com.zenbefen.android.factory.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the information container: one child module fragment per column, in list order. A
 * page is identified by its fragment instance, so a reload that keeps a fragment at its position
 * keeps the page, and a new fragment replaces the old one.
 */
public class InformationPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> list = new ArrayList<>();
    private Fragment primary;
    private boolean primaryToldVisible;

    public InformationPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        if (list != null) {
            this.list = list;
        }
    }

    public void setList(List<Fragment> list) {
        this.list = list == null ? new ArrayList<Fragment>() : list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return System.identityHashCode(list.get(position));
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object != primary) {
            primary = (Fragment) object;
            primaryToldVisible = primary.getView() != null;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        // A page made the current one before its view existed hears it again once the view is
        // made, so a child that loads when it becomes visible (setUserVisibleHint) loads.
        if (primary != null && !primaryToldVisible && primary.getView() != null) {
            primaryToldVisible = true;
            primary.setUserVisibleHint(true);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // A fragment no longer in the list is dropped; one that stayed keeps (or moves to) its
        // index.
        int index = list.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }
}
