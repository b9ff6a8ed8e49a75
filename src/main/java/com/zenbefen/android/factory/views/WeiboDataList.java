/*
 * Shows one WeiboListView page per tab, built in show() from tab data. The tabs and the FinalDb
 * handle come from setTabs and setMapping, which must both be called before show. When the column
 * bar is hidden or no tabs exist, a single list with id "1" is shown instead. Selecting a page
 * stores its position in WeiboFragment.position and, 300 ms later, loads that page's list from the
 * database.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.WeiboFragment;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.css.ThemeStyle;
import com.zenbefen.android.factory.views.tab.SimplePagerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class WeiboDataList extends SimplePagerView implements BaseDataList {
	/**
	 * Filled in show() in tab order, so index i matches page i, which onPageSelected relies on.
	 */
	public List<WeiboListView> weiboViews = new ArrayList<WeiboListView>();

	public WeiboDataList(Context context, int tagPagerLayoutId, Map<String, String> module_data, HogeActionBar actionBar) {
		super(context, tagPagerLayoutId, module_data, actionBar);
		this.actionBar = actionBar;
		// The tab bar is placed 45 below the top. When tags are shown, lists start 35 lower so
		// they clear the tag bar.
		listTopMargin = Util.toDip(45);
		RelativeLayout.LayoutParams lpTab = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
		lpTab.topMargin = listTopMargin;
		tabLayout.setLayoutParams(lpTab);
		if (isShowColumn) {
			listTopMargin += Util.toDip(35); // 35 是 Tag标签高度
		}
	}

	public WeiboDataList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private List<TabData> tabs;
	private FinalDb fdb;

	@Override
	public void setTabs(List<TabData> tabs) {
		this.tabs = tabs;
	}

	@Override
	public void show(boolean isLocal) {
		if (isShowColumn) {
			tabLayout.setVisibility(View.VISIBLE);
		} else {
			// An empty tab list makes the loop below build nothing, so the single fallback list is
			// used.
			tabs = new ArrayList<TabData>();
			tabLayout.setVisibility(View.GONE);
		}
		weiboViews.clear();
		WeiboListView weiboListView = null;
		List<View> newViews = new ArrayList<View>();
		TabData bean;
		String id;
		// tabs must be set here; with the column bar shown and setTabs never called, size() has
		// nothing to read.
		int l = tabs.size();
		for (int i = 0; i < l; i++) {
			bean = tabs.get(i);
			id = ((TagBean) bean.getTag()).getId();
			weiboListView = new WeiboListView(module_data, mContext, fdb,
					WeiboFragment.listener, id, listTopMargin);
			weiboViews.add(weiboListView);
			newViews.add(weiboListView.getView());
		}
		// The fallback list is added as a page but not to weiboViews, which stays empty.
		if (weiboViews == null || weiboViews.size() == 0) {
			weiboListView = new WeiboListView(module_data,mContext, fdb, WeiboFragment.listener, "1", listTopMargin);
			// 加载视图
			newViews.add(weiboListView.getView());
		} else {
			weiboListView = weiboViews.get(0);
		}
		// 加载数据
		weiboListView.loadDataFromDB();// 初次进入加载数据。当切换栏目是加载数据
		if (newViews != null && newViews.size() > 0) {
			setViews(newViews);
		}
		if (tabs != null && tabs.size() > 0) {
			tabLayout.setTags(tabs);
		}
	}
	
	@Override
	public void setMapping(ViewDataMapping mapping, FinalDb fdb) {
		this.fdb = fdb;
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void setShowHeader(boolean isShowHeader) {

	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		WeiboFragment.position = position;
		// Position is re-read when the task runs, so after quick swipes within 300 ms only the
		// latest page loads.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				WeiboListView weiboListView = weiboViews.get(WeiboFragment.position);
				weiboListView.loadDataFromDB();
			}
		}, 300);
	}

	@Override
	public ThemeStyle getThemeStyle() {
		return null;
	}

	@Override
	public void reinit() {

	}

	@Override
	public void destory() {

	}

	@Override
	public int getPosition() {
		return 0;
	}

	@Override
	public boolean isNonLeftView() {
		// True when the selected tag is the left-most one.
		return getTagLayout().getPostion() == 0;
	}

	@Override
	public void setDataLoadListener(DataLoadListener dataLoadListener) {

	}

	@Override
	public View getCurrentListViewLayout() {

		return null;
	}

	@Override
	public void setListAdapterType(int listadaptertype) {

	}

}
