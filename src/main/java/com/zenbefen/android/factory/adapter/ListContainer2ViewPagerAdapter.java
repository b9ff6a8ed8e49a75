/*
 * Serves one fragment per module page, taking fragments from a map keyed by module id and titles
 * from the module list, both set together in setData. The page count is the map size, so getItem
 * relies on the list and the map covering the same modules in position order.
 */
package com.zenbefen.android.factory.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zenbefen.android.factory.bean.ListContainer2ModuleBean;

import java.util.ArrayList;
import java.util.HashMap;

public class ListContainer2ViewPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<ListContainer2ModuleBean> moduleBeans = new ArrayList<>();
    private HashMap<String, Fragment> fragmentsMap;

    public ListContainer2ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        ListContainer2ModuleBean moduleBean = moduleBeans.get(position);
        String moduleId = moduleBean.getId();
        return fragmentsMap.get(moduleId);
    }

    @Override
    public int getCount() {
        // Zero until setData supplies a map.
        return fragmentsMap != null ? fragmentsMap.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the module list get an empty title instead of an exception.
        return position < moduleBeans.size() ? moduleBeans.get(position).getName() : "";
    }


    public void setData(ArrayList<ListContainer2ModuleBean> moduleBeans, HashMap<String, Fragment> fragmentsMap) {
        this.moduleBeans = moduleBeans;
        this.fragmentsMap = fragmentsMap;
        notifyDataSetChanged();
    }
}
