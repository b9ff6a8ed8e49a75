/*
 * Supplies one round-logo fragment page per MixMediaBean in the list handed over by updateViews,
 * and zero pages while that list is null. notifyDataSetChanged records the current page count in
 * mChildCount, and getItemPosition then answers POSITION_NONE that many times, so the pager drops
 * its existing pages and rebuilds them from the new list.
 */
package com.zenbefen.android.factory.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle17RoundFragment;

import java.util.ArrayList;

public class ModMixMedia17PageChildAdapter extends FragmentStatePagerAdapter {

    private ArrayList<MixMediaBean> list;
    private int mChildCount = 0;

    public ModMixMedia17PageChildAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is only asked for positions below getCount, so it only runs once a list has been
        // set.
        return ModMixMediaStyle17RoundFragment.newInstance(list.get(position).getLogo());
    }

    @Override
    public int getCount() {
        int count = list == null ? 0 : list.size();
        return count;
    }

    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Force pages to be recreated after a data change
        if ( mChildCount > 0) {
            // One POSITION_NONE is handed out per recorded page, e.g. 3 pages give 3 rebuilds
            // before the default answer returns.
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    public void updateViews(ArrayList<MixMediaBean> list) {
        this.list = list;
        try {
            // Any exception from the refresh is dropped, but the new list stays stored.
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }
}
