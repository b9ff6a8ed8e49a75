package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.listcontainer2.CustomPageScroll;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The column pager of the list container (style 2) under its index cards: the column bar
 * (CompColumnBarBaseOfTabLayout, with the sort panel) above a pager of one page per column.
 * A column whose link names another configured module ("sign" or "sign?k=v&...") shows that
 * module's page; any other column shows the container's own news list (ModMixListStyle14Fragment
 * on the container's api) of that column. Pages are kept per column id, so reordering the columns
 * moves the pages instead of rebuilding them.
 */
public class ModListContainerPagerView extends LinearLayout {

    public interface OnColumnBarPageSelectedListener {
        void columnBarPageSelected(TagBean bean);
    }

    private Context mContext;
    private Map<String, String> module_data;
    private String sign;
    /** Extra arguments handed to every column page (may be null). */
    private Bundle pageArguments;

    private CompColumnBarBaseOfTabLayout columnBar;
    private MyViewPager viewPager;
    private ColumnPagerAdapter adapter;
    private OnColumnBarPageSelectedListener pageSelectedListener;

    private ArrayList<TagBean> tagList = new ArrayList<>();
    private ArrayList<TagBean> netList = new ArrayList<>();
    private final Map<String, Fragment> fragmentMap = new HashMap<>();
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    /** Column ids of the pages shown by the last show(). */
    private final ArrayList<String> shownIds = new ArrayList<>();
    /** The column to show at the next show(). */
    private int index;

    public ModListContainerPagerView(Context context, Map<String, String> module_data, Bundle pageArguments,
                                     FragmentManager fragmentManager, FinalDb fdb) {
        super(context);
        this.mContext = context;
        this.module_data = module_data;
        this.pageArguments = pageArguments;
        this.sign = module_data != null ? module_data.get("sign") : null;
        setOrientation(VERTICAL);

        columnBar = new CompColumnBarBaseOfTabLayout(context, module_data);
        int columnHeight = Util.dip2px(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 40));
        addView(columnBar, new LayoutParams(LayoutParams.MATCH_PARENT, columnHeight));

        viewPager = new MyViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        adapter = new ColumnPagerAdapter(fragmentManager);
        viewPager.setAdapter(adapter);
        columnBar.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                columnBar.move(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                index = position;
                columnBar.setCurrentIndex(position);
                notifyPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Below the index cards in the home page's scroll (which measures with no height limit) this
     * view is as tall as the page shows at once, so a closed index page leaves the column bar on top
     * and the column's list under it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
                if (parent instanceof CustomPageScroll) {
                    int height = ((CustomPageScroll) parent).getViewportHeight();
                    if (height > 0) {
                        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                    }
                    break;
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTabListener(TabSortBaseViewNew.ITabSort listener) {
        columnBar.setTabSortListener(listener);
    }

    public void setOnColumnBarPageSelectedListener(OnColumnBarPageSelectedListener listener) {
        this.pageSelectedListener = listener;
    }

    public CompColumnBarBaseOfTabLayout getCompColumnBarBase() {
        return columnBar;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** The column to open first (the container's "change_position"). */
    public void setDynamicChangeTabIndex(int index) {
        this.index = index;
    }

    /** The column to show at the next show(). */
    public void setIndex(int index) {
        this.index = index;
    }

    /** Turns to the column now (when it exists). */
    public void setCurrentIndex(int index) {
        this.index = index;
        if (index >= 0 && index < adapter.getCount()) {
            viewPager.setCurrentItem(index, false);
        }
    }

    public int getCurrentIndex() {
        return viewPager.getCurrentItem();
    }

    public void setCanScroll(boolean canScroll) {
        viewPager.setCanScroll(canScroll);
    }

    public void enableTabBar(boolean enable) {
        columnBar.setVisibility(enable ? VISIBLE : GONE);
    }

    /** The columns to show, in the user's order. */
    public void setTabList(ArrayList<TagBean> tagList) {
        this.tagList = tagList == null ? new ArrayList<TagBean>() : tagList;
    }

    /**
     * The columns as the server sent them. Pages of columns the server no longer sends are
     * dropped at the next show().
     */
    public void setNetList(ArrayList<TagBean> netList) {
        this.netList = netList == null ? new ArrayList<TagBean>() : netList;
    }

    /**
     * Shows the tab list: the column bar, then the pages. The pages are rebuilt when the columns
     * changed or forceLoad is set; then the pager turns to the pending index (animated when
     * isSmooth).
     */
    public void show(boolean forceLoad, boolean isSmooth) {
        Set<String> served = new HashSet<>();
        for (TagBean bean : netList) {
            served.add(bean.getId());
        }
        if (!served.isEmpty()) {
            fragmentMap.keySet().retainAll(served);
        }

        ArrayList<String> ids = new ArrayList<>();
        for (TagBean bean : tagList) {
            ids.add(bean.getId());
        }
        columnBar.setTagBeans(tagList);
        if (forceLoad || !ids.equals(shownIds)) {
            fragments.clear();
            for (TagBean bean : tagList) {
                Fragment fragment = fragmentMap.get(bean.getId());
                if (fragment == null) {
                    fragment = createPage(bean);
                    fragmentMap.put(bean.getId(), fragment);
                }
                fragments.add(fragment);
            }
            shownIds.clear();
            shownIds.addAll(ids);
            adapter.notifyDataSetChanged();
        }
        if (index < 0 || index >= fragments.size()) {
            index = 0;
        }
        viewPager.setCurrentItem(index, isSmooth);
        columnBar.setCurrentIndex(index);
        notifyPageSelected(index);
    }

    private void notifyPageSelected(int position) {
        if (pageSelectedListener != null && position >= 0 && position < tagList.size()) {
            pageSelectedListener.columnBarPageSelected(tagList.get(position));
        }
    }

    private Fragment createPage(TagBean bean) {
        Bundle bundle = new Bundle();
        if (pageArguments != null) {
            bundle.putAll(pageArguments);
        }
        bundle.putString("column_id", bean.getId());
        bundle.putString("column_name", bean.getName());
        bundle.putString("title", bean.getName());
        bundle.putString("Statistics_Column_Name", bean.getName());
        bundle.putString("sign_of_listcontainer", sign);
        bundle.putInt("isFromListContainer", 1);
        bundle.putString("HIDE_ACTIONBAR", "1");

        String moduleSign = getLinkModuleSign(bean.getLinkUrl());
        if (moduleSign != null) {
            bundle.putString("sign", moduleSign);
            String link = bean.getLinkUrl();
            int query = link.indexOf('?');
            if (query >= 0) {
                for (String pair : link.substring(query + 1).split("&")) {
                    String[] keyValue = pair.split("=", 2);
                    if (keyValue.length == 2 && !TextUtils.isEmpty(keyValue[0])) {
                        bundle.putString(keyValue[0], keyValue[1]);
                    }
                }
            }
            Fragment fragment = ConfigureUtils.getFragment(mContext, bundle);
            if (fragment != null) {
                return fragment;
            }
        }
        bundle.putString("sign", sign);
        ModMixListStyle14Fragment fragment = new ModMixListStyle14Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The sign of the configured module a column link names, other than this container; null for
     * web links, empty links and the container's own columns.
     */
    private String getLinkModuleSign(String link) {
        if (TextUtils.isEmpty(link) || link.startsWith("http://") || link.startsWith("https://")) {
            return null;
        }
        String moduleSign = link;
        int end = moduleSign.indexOf('?');
        if (end >= 0) {
            moduleSign = moduleSign.substring(0, end);
        }
        end = moduleSign.indexOf('/');
        if (end >= 0) {
            moduleSign = moduleSign.substring(0, end);
        }
        if (TextUtils.isEmpty(moduleSign) || TextUtils.equals(moduleSign, sign)) {
            return null;
        }
        Map<String, String> moduleData = ConfigureUtils.getModuleData(moduleSign);
        return moduleData == null || moduleData.isEmpty() ? null : moduleSign;
    }

    private Fragment getCurrentFragment() {
        int position = viewPager.getCurrentItem();
        return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
    }

    /** The container was hidden or shown again: the current page follows. */
    public void notifyOnHiddenChanged(boolean hidden) {
        setCurrentPageVisible(!hidden);
    }

    public void onResume() {
        setCurrentPageVisible(true);
    }

    public void onPause() {
        setCurrentPageVisible(false);
    }

    private void setCurrentPageVisible(boolean visible) {
        Fragment fragment = getCurrentFragment();
        if (fragment != null && fragment.isAdded()) {
            fragment.setUserVisibleHint(visible);
        }
    }

    private class ColumnPagerAdapter extends FragmentPagerAdapter {

        ColumnPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public long getItemId(int position) {
            return System.identityHashCode(fragments.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            int position = fragments.indexOf(object);
            return position < 0 ? POSITION_NONE : position;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position < tagList.size() ? tagList.get(position).getName() : "";
        }
    }
}
