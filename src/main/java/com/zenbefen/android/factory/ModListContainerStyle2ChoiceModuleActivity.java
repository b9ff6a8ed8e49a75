/*
 * Lets the user choose which services appear in their personal menu. A draggable grid shows the
 * chosen items, and a four-column RecyclerView lists every service grouped under full-width title
 * rows, with one radio tab per group in a horizontal strip. onCreate builds the views, wires the
 * grid listeners and then loads data; after that, mUserList and the select flags in mAllList are
 * kept in step by the add and delete handlers, which refresh both adapters. The action-bar button
 * switches between edit and commit, and commit persists the list. Tabs and list scrolling drive
 * each other through currentTab and isDragScrolling.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ListContainer2ChoiceModuleUserAdapter;
import com.zenbefen.android.factory.adapter.ListContainer2MenuAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ListContainer2MenuBean;
import com.zenbefen.android.factory.config.ListContainer2MenuConfig;
import com.zenbefen.android.factory.drag.ListContainer2DragGridView;
import com.zenbefen.android.factory.listcontainer2.CustomPageScroll;
import com.zenbefen.android.factory.listcontainer2.ListContainer2DataUtil;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ListContainer2MenuSRUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容聚合-自定义我的服务
 */
public class ModListContainerStyle2ChoiceModuleActivity extends BaseSimpleActivity {
    private RecyclerView recyclerViewAll;
    private ListContainer2DragGridView mDragGridView;
    private CustomPageScroll pageScrollLayout;
    private ListContainer2ChoiceModuleUserAdapter mModuleUserAdapter;
    /**
     * Menu id for the edit or commit button added to the action bar; onMenuClick routes this id to
     * statusChange.
     */
    public final int MENU_CONFIRM = 51;
    private static final String MANAGER_EDIT = "编辑";
    private static final String MANAGER_COMMIT = "完成";
    private List<ListContainer2MenuBean> mUserList = new ArrayList<>(); //用户自定义的
    private ArrayList<ListContainer2MenuBean> mAllList = new ArrayList<>(); //所有的
    private HorizontalScrollView horizonLScrollView;
    private RadioGroup tabRadioGroup;
    /**
     * Title of the selected tab. The checked-change listener compares it with a button's text to
     * ignore checks of the tab already current.
     */
    private String currentTab;
    /**
     * Group titles in tab order, so index i here matches child i of tabRadioGroup; scrollToTab
     * relies on that pairing.
     */
    private List<String> scrollTab = new ArrayList<>();
    /**
     * Cached width of one tab; 0 means it has not been measured yet, and getTabWidth retries until
     * it is non-zero.
     */
    private int tabWidth = 0;
    private TextView tvManageMenu;
    private ListContainer2MenuAdapter allMenuAdapter;
    private ListContainer2MenuSRUtil mMenuSRUtil;
    /**
     * True only while a scroll begun by a tab tap must not re-select a tab when it settles; the
     * scroll listener clears it.
     */
    private boolean isDragScrolling = false;
    private GridLayoutManager gridManager;
    private LinearLayout tipLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_container2_choice_module);
        initView();
        initEvent();
        initMenuDatas();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("我的服务");
        // This text view is both the button and the mode flag: statusChange decides edit versus
        // commit by comparing its text with MANAGER_EDIT.
        tvManageMenu = Util.getNewTextView(mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        int pading = Util.dip2px(12);
        tvManageMenu.setPadding(pading, 0, pading, 0);
        tvManageMenu.setText(MANAGER_EDIT);
        tvManageMenu.setTextSize(16f);
        tvManageMenu.setTextColor(Color.WHITE);
        tvManageMenu.setGravity(Gravity.CENTER);
        tvManageMenu.setLayoutParams(lp);
        actionBar.addMenu(MENU_CONFIRM, tvManageMenu);
    }

    @Override
    public void onMenuClick(int menuId, View v) {
        // Both presses set the management title; the first enters edit mode and the second commits
        // and leaves.
        if (menuId == MENU_CONFIRM) {
            actionBar.setTitle("管理我的服务");
            statusChange();
        } else {
            super.onMenuClick(menuId, v);
        }
    }

    @SuppressLint("WrongConstant")
    private void statusChange() {
        // First press enters edit mode. Second press commits: the user list shown is stored under
        // the persisted key, listeners are notified, and the screen closes.
        if (TextUtils.equals(tvManageMenu.getText().toString(), MANAGER_EDIT)) {
            // Switching the label makes the next press take the commit branch.
            tvManageMenu.setText(MANAGER_COMMIT);
            tipLayout.setVisibility(View.VISIBLE);

            // Either adapter can be null here: allMenuAdapter stays null when getAllMenu returns
            // no data.
            if (mModuleUserAdapter != null)
                mModuleUserAdapter.setEdit();
            if (allMenuAdapter != null)
                allMenuAdapter.setEditable(true);
        } else {
            tipLayout.setVisibility(View.GONE);
            if (mModuleUserAdapter != null) {
                mModuleUserAdapter.endEdit();
            }

            if (allMenuAdapter != null)
                allMenuAdapter.setEditable(false);

            // Written under the persisted key; addSelectedMenu writes only to the temporary key,
            // so additions are committed just here.
            mMenuSRUtil.putData("list_container2_menu_users", mUserList);
            // Posts the callback action with empty arguments so registered listeners can reload
            // the menu before the screen closes.
            EventUtil.getInstance().post("", "action_choice_module_callback", "");
            goBack();
        }
    }

    private void initView() {
        tipLayout = findViewById(R.id.tv_tip_layout);
        tipLayout.setVisibility(View.GONE);

        pageScrollLayout = (CustomPageScroll) findViewById(R.id.drag_scrollview);
        pageScrollLayout.setCanDragOpen(true);
        mDragGridView = (ListContainer2DragGridView) findViewById(R.id.drag_gridview);
        // Column count comes from the shared config rather than the four spans used for the full
        // list.
        mDragGridView.setNumColumns(ListContainer2MenuConfig.choiceUserNumColumns);


        horizonLScrollView = (HorizontalScrollView) findViewById(R.id.tag_horizon);
        tabRadioGroup = (RadioGroup) findViewById(R.id.rg_tab);

        recyclerViewAll = findViewById(R.id.recycler_all);
        gridManager = new GridLayoutManager(this, 4);
        // Title rows take all four spans so each group starts on a new row, and children take one
        // span each; a group with 6 children fills a title row and then rows of 4 and 2.
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads mAllList by adapter position, so mAllList must be the same ordered list
                // handed to allMenuAdapter in initMenuDatas.
                if (mAllList.get(position).isTitleStyle()) {
                    return 4;
                } else {
                    return 1;
                }
            }
        });
        recyclerViewAll.setLayoutManager(gridManager);
        recyclerViewAll.addOnScrollListener(onScrollListener);
    }

    //自定义服务项 事件处理
    private void initEvent() {

        mDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps open the service only outside edit mode; position indexes mUserList
                // directly, the list the grid adapter was built from.
                if (!mModuleUserAdapter.getEditStatue()) {
                    ListContainer2MenuBean data = mUserList.get(position);
                    userMenuItemClick(data);
                }
            }
        });

        mDragGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {
                // Drag starts only in edit mode; both branches return false, leaving the long
                // click unconsumed.
                if (mModuleUserAdapter.getEditStatue()) {
                    mDragGridView.startDrag(position);
                    return false;
                }

                return false;
            }
        });
    }

    private void initMenuDatas() {


        mMenuSRUtil = ListContainer2MenuSRUtil.getInstance(this);
        // A previously compared list takes precedence; the index menu from mMenuSRUtil is used
        // only when that list is null or empty.
        List<ListContainer2MenuBean> preUserMenus = ListContainer2DataUtil.getMenuCompare(mContext);
        if (preUserMenus != null && preUserMenus.size() > 0) {
            mUserList.clear();
            mUserList.addAll(preUserMenus);
        } else {
            // 用户自定义的菜单项
            List<ListContainer2MenuBean> userMenus = mMenuSRUtil.getIndexMenu();
            mUserList.clear();
            mUserList.addAll(userMenus);
        }
        // Keeps only the first homeUserSize items; with a limit of 8 and 10 loaded, items 0 to 7
        // remain.
        if (mUserList.size() > ListContainer2MenuConfig.homeUserSize) { //自定义的服务不超过homeUserSize个
            mUserList = mUserList.subList(0, ListContainer2MenuConfig.homeUserSize);
        }
        // Built after the trim, so the grid starts with at most homeUserSize items.
        mModuleUserAdapter = new ListContainer2ChoiceModuleUserAdapter(this, mMenuSRUtil, mUserList);

        //自定义的服务
        mDragGridView.setAdapter(mModuleUserAdapter);

        //全部服务
        List<ListContainer2MenuBean> allData = mMenuSRUtil.getAllMenu();
        if (allData != null && allData.size() > 0) {
            // Tabs appear only with two or more groups; a single group hides the strip and builds
            // no tabs.
            if (allData.size() > 1) {
                horizonLScrollView.setVisibility(View.VISIBLE);
                initTab(allData);
            } else {
                horizonLScrollView.setVisibility(View.GONE);
            }
            mAllList.clear();
            // Flattens the groups: each group bean followed by its children, so groups A with 3
            // children and B with 2 become A,a1,a2,a3,B,b1,b2. initTab gives tabs the tags 0 and
            // 4, the flattened positions of A and B.
            for (ListContainer2MenuBean bean : allData) {
                mAllList.add(bean);
                if (bean.isTitleStyle() && bean.hasChilds()) {
                    List<ListContainer2MenuBean> childs = bean.getChilds();
                    for (int i = 0; i < childs.size(); i++) {
                        // Marks children already in the user list as selected by id; every user
                        // item is checked against each child.
                        for (int j = 0; j < mUserList.size(); j++) {
                            if (childs.get(i).getId().equals(mUserList.get(j).getId())) {
                                childs.get(i).setSelect(true);
                            }
                        }
                    }
                    mAllList.addAll(bean.getChilds());
                }
            }
            allMenuAdapter = new ListContainer2MenuAdapter(this, mAllList);
            // Taps on add in the full list go through addSelectedMenu, which enforces the size
            // limit.
            allMenuAdapter.setOnItemAddListener(new ListContainer2MenuAdapter.OnItemAddListener() {
                @Override
                public void add(ListContainer2MenuBean bean) {
                    addSelectedMenu(bean);
                }
            });
            recyclerViewAll.setAdapter(allMenuAdapter);
        } else {
            horizonLScrollView.setVisibility(View.GONE);
        }
    }

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // When scrolling stops, the tab follows the first visible item. The idle that ends a
            // scroll already running when a tab was tapped is skipped once, so the tapped tab stays
            // selected.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                try {
                    if (isDragScrolling) {
                        isDragScrolling = false;
                        return;
                    }
                    // Returns -1 when nothing is laid out, in which case the tab is left as it is.
                    int firstPosition = gridManager.findFirstVisibleItemPosition();
                    if (firstPosition > -1) {
                        scrollToTab(firstPosition);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };


    /**
     * Selects the last tab whose tag, the flattened start index of its group, is not greater than
     * position. With tags 0, 4, 7 and position 5: i=0 gives n=0, i=1 gives n=1, and i=2 breaks
     * since 5 < 7, so tab 1 is chosen.
     */
    private void scrollToTab(int position) {
        // Taken before currentTab is overwritten below, so the scroll distance is measured from
        // the old tab.
        int currentTabIndex = scrollTab.indexOf(currentTab);
        if (scrollTab != null && scrollTab.size() > 0) {
            int n = 0;
            for (int i = 0; i < scrollTab.size(); i++) {
                RadioButton rb = (RadioButton) tabRadioGroup.getChildAt(i);
                if (rb.getTag() != null) {
                    if (position < (Integer) rb.getTag()) {
                        break;
                    }
                    n = i;
                }
            }

            currentTab = scrollTab.get(n);
            // Assumes tabs of equal width: going from index 0 to 2 with 100 px tabs scrolls the
            // strip 200 px right, and moving left gives a negative distance.
            int mScrollX = (n - currentTabIndex) * getTabWidth();
            RadioButton rb = (RadioButton) tabRadioGroup.getChildAt(n);
            // The listener is removed while checking so that setChecked does not call
            // moveToPosition and scroll the list back.
            rb.setOnCheckedChangeListener(null);
            rb.setChecked(true);
            rb.setOnCheckedChangeListener(onCheckedChangeListener);
            horizonLScrollView.smoothScrollBy(mScrollX, 0);
        }
    }

    private void moveToPosition(int n) {
        // Set only while the grid is already moving, so the idle event that follows does not
        // re-select a tab. A direct jump from rest fires no idle event.
        isDragScrolling = recyclerViewAll.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
        // Scrolls only when items are laid out; with an empty or unmeasured list both positions
        // are -1.
        int firstItem = gridManager.findFirstVisibleItemPosition();
        int lastItem = gridManager.findLastVisibleItemPosition();
        if (firstItem != -1 && lastItem != -1) {
            // Offset 0 puts the group's title row at the top of the list.
            gridManager.scrollToPositionWithOffset(n, 0);
        }
    }

    /**
     * 初始化tab
     */
    @SuppressLint("WrongConstant")
    private void initTab(List<ListContainer2MenuBean> list) {
        try {
            if (list != null && list.size() > 0) {
                // The first group starts as current, so checking tab 0 after the loop matches
                // currentTab and does not move the list.
                currentTab = list.get(0).getTitle();
                int paddingTB = SizeUtils.dp2px(2);
                int paddingLR = SizeUtils.dp2px(6);
                int current = 0;
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    ListContainer2MenuBean bean = list.get(i);
                    scrollTab.add(bean.getTitle());

                    RadioButton rb = new RadioButton(this);
                    // Tag is the flattened index of this group's title row in mAllList, used by
                    // both scrollToTab and the checked listener.
                    rb.setTag(current);
                    rb.setButtonDrawable(null);
                    rb.setPadding(paddingLR, paddingTB, paddingLR, paddingTB + SizeUtils.dp2px(3));
                    rb.setBackgroundResource(R.drawable.listcontainer2_bg_menu_selector);
                    rb.setGravity(Gravity.CENTER);
                    rb.setText(bean.getTitle());
                    rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    // Advances past the title and its children: a group with 3 children at tag 0
                    // puts the next group at tag 4.
                    current += bean.getChildCount() + 1;

                    try {
                        // Styling only: a failure here leaves the default text color and the tab
                        // is still added.
                        ColorStateList navColor = getResources().getColorStateList(R.color.listcontainer2_text_menu_tag);
                        rb.setTextColor(navColor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    rb.setOnCheckedChangeListener(onCheckedChangeListener);
                    RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.leftMargin = SizeUtils.dp2px(8);
                    lp.topMargin = SizeUtils.dp2px(12);
                    lp.rightMargin = SizeUtils.dp2px(8);
                    lp.bottomMargin = SizeUtils.dp2px(8);
                    tabRadioGroup.addView(rb, lp);
                }
                ((RadioButton) (tabRadioGroup.getChildAt(0))).setChecked(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @SuppressLint("WrongConstant")
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                // Flattened start position of the tapped group, used as the scroll target.
                int index = (Integer) buttonView.getTag();
                String title = buttonView.getText().toString();
                // Only a newly checked tab other than the current one moves the list; re-checking
                // the current tab does nothing.
                if (!currentTab.equals(title)) { //非当前选中的tab
                    if (isChecked) {
                        currentTab = title;
                        moveToPosition(index);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * An average: the group's total width divided by its child count. Before layout the width is
     * 0, so nothing is cached and the next call tries again.
     */
    private int getTabWidth() {
        if (tabWidth == 0 && tabRadioGroup != null && tabRadioGroup.getChildCount() != 0) {
            tabWidth = tabRadioGroup.getWidth() / tabRadioGroup.getChildCount();
        }
        return tabWidth;
    }


    /**
     * Clears the select flag on every full-list entry sharing the removed item's id and refreshes
     * both adapters; mUserList itself is not changed here.
     */
    public void DelMenu(ListContainer2MenuBean deleteBean, int i) {
        for (int j = 0; j < mAllList.size(); j++) {
            ListContainer2MenuBean bean = mAllList.get(j);
            if (bean != null && TextUtils.equals(bean.getId(), deleteBean.getId())) {
                mAllList.get(j).setSelect(false);
            }
        }
        if (allMenuAdapter != null) {
            allMenuAdapter.notifyDataSetChanged();
        }
        mModuleUserAdapter.notifyDataSetChanged();
    }

    /**
     * Rejects the add with a toast once the list holds homeUserSize items; the limit is checked
     * before anything changes.
     */
    public void addSelectedMenu(ListContainer2MenuBean deleteBean) {
        if (mUserList.size() >= ListContainer2MenuConfig.homeUserSize) {
            ToastUtil.showToast(mContext, "最多只能添加" + ListContainer2MenuConfig.homeUserSize + "个");
            return;
        }

        mUserList.add(deleteBean);
        // Saved under the temporary key only; statusChange writes the committed key.
        mMenuSRUtil.putData("list_container2_menu_users_temp", mUserList);
        // Flags every entry with the same id, since a service can appear under more than one
        // group.
        for (int j = 0; j < mAllList.size(); j++) {
            ListContainer2MenuBean bean = mAllList.get(j);
            if (bean != null && TextUtils.equals(bean.getId(), deleteBean.getId())) {
                mAllList.get(j).setSelect(true);
            }
        }

        allMenuAdapter.notifyDataSetChanged();
        mModuleUserAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the service through Go2Util using its module id and outlink.
     */
    public void userMenuItemClick(ListContainer2MenuBean mBean) {
        Go2Util.goTo(mContext, Go2Util.join(mBean.getModule_id(), "", null), mBean.getOutlink(), "", null);
    }

}
