/*
 * Channel management screen with two data flows. The global channel list is read from the local
 * cache first and then from the network, and feeds the "more channels" module at the top. The
 * subscribe sort list builds the tab titles and a ViewPager with one
 * ModListContainerStyle2ColumnManagerFragment per module. mModuleBeans is shared by the tab
 * adapter, the pager setup and the page count. mFragmentsMap caches pages by module id so that
 * reloads reuse them; it is cleared when the login state changes. Manage mode and tab switches
 * reach other screens as EventUtil events tagged with this fragment's sign, and initView must run
 * before either data request because their callbacks use the views it creates.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.ListContainer2ViewPagerAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.ChannelTagBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ListContainer2ModuleBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.ListContainerApi;
import com.zenbefen.android.factory.listcontainer2.ListContainer2DataUtil;
import com.zenbefen.android.factory.listcontainer2.ListContainer2ModuleStyleView;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.tab.ColumnSortUtil;
import com.zenbefen.android.factory.views.tab.IColumnSortUtil;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Page per module, plus a top module for jumping to channels; it registers on the event bus in
 * onCreateView and unregisters in onDestroy.
 */
public class ModListContainerStyle2ColumnListFragment extends BaseFragment {

    //more 栏目视图
    private ImageView tabClose;
    /**
     * Toggles between the subscribe-manager look and the "finish" look, and flips
     * isSubscribeManage.
     */
    private TextView tabFinish;
    /**
     * Hint shown only while manage mode is on.
     */
    private TextView tabFinishTip;
    /**
     * Container that receives module_style; it is hidden together with the header when channel
     * data is missing or invalid.
     */
    private LinearLayout llAllChannel;

    //频道视图
    private RelativeLayout mRlColumnTabView;
    /**
     * Pager whose pages come from mFragmentsMap through viewPagerAdapter; its page events drive
     * columnTabView.
     */
    private ViewPager columnViewpager;


    /**
     * Header hidden together with llAllChannel by setShowColumnView.
     */
    private RelativeLayout tab_sort_style1_header_layout;

    private View mContentView;
    //分栏排序管理类
    private IColumnSortUtil columnSortUtil;

    //默认数据
    private ArrayList<ChannelTagBean> mTagBeanList;
    /**
     * Modules from the subscribe sort API; it is replaced only when a response holds at least one
     * module.
     */
    private ArrayList<ListContainer2ModuleBean> mModuleBeans;
    /**
     * Keyed by module id; setDatasToView reuses entries so a reload keeps existing page instances.
     */
    private HashMap<String, Fragment> mFragmentsMap;

    //自定义滚动控件
    private MagicIndicator columnTabView;

    private CommonNavigator commonNavigator;
    private ListContainer2ViewPagerAdapter viewPagerAdapter;
    /**
     * Built once in initModuleStyleView and filled again on every channel data load.
     */
    private ListContainer2ModuleStyleView module_style;//顶部更多栏目展示模块

    /**
     * False means normal mode; each tap on tabFinish by a logged-in user flips it and broadcasts
     * the new value.
     */
    private boolean isSubscribeManage = false;
    /**
     * Kept current by onPageSelected so that setDatasToView can return the pager to the same tab
     * after a reload.
     */
    private int curPosition = 0;//ViewPager所处位置

    /**
     * Builds one tab title per entry of mModuleBeans; the count is 0 while the list is null, so
     * the indicator can be drawn before any data arrives.
     */
    private CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {
        @Override
        public int getCount() {
            return mModuleBeans == null? 0:mModuleBeans.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
            simplePagerTitleView.setNormalColor(ColorUtil.getColor("#333333"));
            simplePagerTitleView.setSelectedColor(Variable.MAIN_COLOR);
            simplePagerTitleView.setTextSize(16);
            simplePagerTitleView.setMaxScale(1.0f);
            // The index comes from the navigator and stays within getCount, so it is a valid
            // position in mModuleBeans.
            simplePagerTitleView.setText(mModuleBeans.get(index).getName());
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tab tap only moves the pager; the indicator then follows through the
                    // pager's page change listener.
                    columnViewpager.setCurrentItem(index);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // The line uses the fixed 15dp width set below instead of the tab width.
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setLineHeight(SizeUtils.dp2px(2f));
            indicator.setLineWidth(SizeUtils.dp2px(15f));
            indicator.setRoundRadius(SizeUtils.dp2px(1f));
            indicator.setStartInterpolator(new AccelerateInterpolator());
            indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
            indicator.setColors(Variable.MAIN_COLOR);

            return indicator;
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root layout params of the layout file are not applied to
        // a container.
        this.mContentView = inflater.inflate(R.layout.list_container2_column_list, null);
        EventUtil.getInstance().register(this);


        // Gives the sorting helper the app database and this screen's sign; it later resolves
        // channel ids in the module click handler.
        columnSortUtil = new ColumnSortUtil(Util.getFinalDb(), sign);

        mTagBeanList = new ArrayList<>();
        mModuleBeans = new ArrayList<>();
        mFragmentsMap = new HashMap<>();
        // Views must exist before the data calls, because a cached channel list runs setChanalData
        // at once and that touches module_style and the header.
        initView();
        getChanalListData();
        getColumnListData();
        initListener();

        return mContentView;
    }

    private void initView() {

        tabClose = mContentView.findViewById(R.id.tab_close);
        tabFinish = mContentView.findViewById(R.id.tab_finish);
        tabFinishTip = mContentView.findViewById(R.id.tab_finish_tip);
        llAllChannel = mContentView.findViewById(R.id.ll_all_channel);
        mRlColumnTabView = mContentView.findViewById(R.id.rl_column_view);
        columnViewpager = mContentView.findViewById(R.id.viewpager_column);
        tab_sort_style1_header_layout = mContentView.findViewById(R.id.tab_sort_style1_header_layout);

        changeTabFinishView(isSubscribeManage);

        initModuleStyleView();
        initColumnMangerView();

    }

    /**
     * 初始化展开更多 栏目部分
     */
    private void initModuleStyleView() {
        // Built on mContext and added to llAllChannel at the end of this method.
        module_style = ListContainer2ModuleStyleView.getInstance(mContext);
        module_style.initView();
        module_style.setOnItemClickListener(new ListContainer2ModuleStyleView.OnTabItemClickListener() {
            @Override
            public void onTabClick(ChannelTagBean channelTagBean) {

                // Clicks are ignored when the sort helper cannot resolve the channel id.
                TagBean bean = columnSortUtil.getColumnById(channelTagBean.getId());
                if (bean == null) {
                    return;
                }

                // If the flag is true, the previous screen is told to switch to this channel and
                // this screen closes; otherwise the channel's inner link is opened and this screen
                // stays.
                if (ConvertUtils.toBoolean(bean.getIs_dy())) {
                    EventUtil.getInstance().post(sign, "listContainer2ChangeColumnTab", channelTagBean.getId());
                    if (mActivity != null) {
                        mActivity.finish();
                    }
                } else {
                    Go2Util.goTo(mContext, channelTagBean.get_ext_innerlink(), "", "", null);
                }
            }
        });

        llAllChannel.addView(module_style);

    }

    /**
     * 初始化频道权限控制部分
     */
    private void initColumnMangerView() {
        columnTabView = new MagicIndicator(mContext);
        commonNavigator = new CommonNavigator(mContext);
        // Adjust mode off, so tabs keep their own width and the strip can scroll.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setTabItemPadding(Util.dip2px(0), Util.dip2px(0));
        commonNavigator.setTabItemMargin(Util.dip2px(3), Util.dip2px(0));
        commonNavigator.setAdapter(navigatorAdapter);
        columnTabView.setNavigator(commonNavigator);
        // The tab strip is 40dp tall and centred in mRlColumnTabView.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, Util.dip2px(40));
        param.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        columnTabView.setLayoutParams(param);

        // Clears the container so that only this indicator is inside it.
        mRlColumnTabView.removeAllViews();
        mRlColumnTabView.addView(columnTabView);

        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        viewPagerAdapter = new ListContainer2ViewPagerAdapter(getChildFragmentManager());
        columnViewpager.setAdapter(viewPagerAdapter);

    }

    /**
     * 监听设置
     */
    private void initListener() {
        tabClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActivity != null) {
                    mActivity.finish();
                }
            }
        });

        tabFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //修改订阅状态为用户状态，设置完成会发送通知修改列表及布局
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, ModListContainerStyle2ColumnListFragment.this.getClass().getName(), new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            getColumnListData();
                        }
                    });
                    return;
                }
                isSubscribeManage = !isSubscribeManage;
                changeTabFinishView(isSubscribeManage);
                // Pages with the same sign receive this event and switch their adapters into or
                // out of manage mode.
                EventUtil.getInstance().post(sign, "is_Subscribe_Manage", isSubscribeManage);
            }
        });

        //联动viewpager切换 及 scrollerTab
        columnViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // The three callbacks pass the pager's scroll state to the tab indicator so the
                // two stay in step.
                columnTabView.onPageScrolled(i, v, i1);
            }

            @Override
            public void onPageSelected(int i) {
                curPosition = i;
                columnTabView.onPageSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                columnTabView.onPageScrollStateChanged(i);
            }
        });
    }


    /**
     * 获取全局分栏数据 用于修改分栏属性
     */
    public void getChanalListData() {
        HashMap<String, String> params = new HashMap<>();

        // Channel data is drawn twice when a cache entry exists: first from the database, then
        // again when the network reply arrives.
        final String url = ListContainerApi.getListContainerColumnApi(api_data);
        DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        if (dbListBean != null) {
            mTagBeanList = ListContainer2DataUtil.getTagBeanList(dbListBean.getData());
            setChanalData();
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                // A valid reply is cached under the same url before parsing, so the next open can
                // show it at once.
                if (ValidateHelper.isHogeValidData(mActivity, s, false)) {
                    Util.save(fdb, DBListBean.class, s, url);
                    mTagBeanList = ListContainer2DataUtil.getTagBeanList(s);
                    setChanalData();
                } else {
                    // An invalid reply or a network error hides the header and the channel
                    // container; the cached view, if one was shown, is hidden as well.
                    setShowColumnView(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                setShowColumnView(false);
            }
        });
    }

    private void setChanalData() {
        // The views are shown first; the module's callback may hide them again if the list it
        // received has no data.
        setShowColumnView(true);
        module_style.initData(mTagBeanList, new ListContainer2ModuleStyleView.INavigatorListener() {
            @Override
            public void handleCompModuleView(boolean haveData) {//没有数据的时候回调
                if (!haveData) {
                    setShowColumnView(false);
                }
            }
        });
    }

    public void setShowColumnView(boolean showView) {
        if (showView) {
            Util.setVisibility(tab_sort_style1_header_layout, View.VISIBLE);
            Util.setVisibility(llAllChannel, View.VISIBLE);
        } else {
            Util.setVisibility(tab_sort_style1_header_layout, View.GONE);
            Util.setVisibility(llAllChannel, View.GONE);
        }
    }

    /**
     * 获取订阅排序数据
     */
    public void getColumnListData() {
        HashMap<String, String> params = new HashMap<>();

        // The pages depend on the user, so this call runs again after login and after any
        // authority event.
        String url = ListContainerApi.getListContainerSubscribeSortListApi(api_data);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                if (ValidateHelper.isHogeValidData(mActivity, s, false)) {
                    ArrayList<ListContainer2ModuleBean> moduleBeans = ListContainer2DataUtil.getSubscribeSortList(s, mContext);

                    // An empty or null result keeps the current modules and pages, and the content
                    // view is not switched.
                    if (moduleBeans != null && moduleBeans.size() > 0) {
                        mModuleBeans = moduleBeans;
                        setDatasToView();
                        showContentView(false, mContentView);
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
            }
        });
    }

    //设置分栏 完成视图效果
    public void changeTabFinishView(boolean isSubManager) {
        // The null check allows a call before initView has looked up the views.
        if (tabFinish != null) {
            if (!isSubManager) {
                tabFinish.setTextColor(Variable.MAIN_COLOR);
                tabFinish.setText(Util.getString(R.string.list_container2_subscribe_manager));
                Util.setVisibility(tabFinishTip, View.GONE);
                ThemeUtil.setStrokeBg(tabFinish, ColorUtil.getColor("#361677FF"), Util.toDip(3));
            } else {
                tabFinish.setTextColor(Color.WHITE);
                tabFinish.setText(Util.getString(R.string.app_finish));
                Util.setVisibility(tabFinishTip, View.VISIBLE);
                ThemeUtil.setSolideBgWithoutPush(tabFinish, Variable.MAIN_COLOR, Util.toDip(3));
            }
        }
    }

    /**
     * 设置更多频道滚动栏目及viewpager滚动栏目
     */
    private void setDatasToView() {
        // Redraws the tab titles from the new mModuleBeans before the pages are rebuilt.
        navigatorAdapter.notifyDataSetChanged(true);

        List<Fragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < mModuleBeans.size(); i++) {
            ListContainer2ModuleBean moduleBean = mModuleBeans.get(i);
            Fragment fragment = null;
            String moduleId = moduleBean.getId();
            // A module with a non-empty id reuses its cached page; after an authority event has
            // cleared the map, every page is created again with fresh arguments.
            if (!Util.isEmpty(moduleId)) {
                fragment = mFragmentsMap.get(moduleId);
            }

            if (fragment == null) {
                Bundle bundle = new Bundle();
                bundle.putString("sign", sign);

                fragment = new ModListContainerStyle2ColumnManagerFragment();
                bundle.putSerializable("Column_Manager_Bean_List", (Serializable) moduleBean.getModules());
                // The module id "-1" marks the "my subscriptions" page, whose page adds and
                // removes items on subscribe events instead of updating them in place.
                bundle.putBoolean("is_Subscribe_Fragment", TextUtils.equals("-1", moduleBean.getId()));

                fragment.setArguments(bundle);

                mFragmentsMap.put(moduleBean.getId(), fragment);
            }
            fragmentList.add(fragment);
        }

        // With the limit equal to the page count, every page stays alive and registered, so
        // subscribe events reach pages that are not on screen. Example: 5 modules give a limit of
        // 5.
        columnViewpager.setOffscreenPageLimit(mModuleBeans.size()); //预加载页面 方便 订阅、取消订阅状态同步

        //定位指定fragment位置
        columnViewpager.setCurrentItem(curPosition);
        // The adapter gets the module list and the id-keyed map and resolves pages from them.
        viewPagerAdapter.setData(mModuleBeans, mFragmentsMap);
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (eventBean == null) {
            return;
        }
        switch (eventBean.action) {
            // Both login failure and login success drop the cached pages and load the sort list
            // again for the new user state.
            case "AUTHORITY_PRMS_FAIL"://用户为登录或过期
            case "AUTHORITY_LOGIN_SUCCESS"://用户已登录
                mFragmentsMap.clear();
                getColumnListData();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

}
