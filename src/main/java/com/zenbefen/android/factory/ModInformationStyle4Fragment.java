/*
 * Shows a list of columns as swipeable pages in a ViewPager, with a tab strip placed in the action
 * bar's title area. getContentView reads the arguments and module settings, builds the views, and
 * then calls getAppModuleData. That method shows any cached column list at once and also requests
 * a fresh one over the network. adapterModuleData parses either result into columnContent,
 * rebuilds the tab strip through customActionBar, and builds one child fragment per column,
 * reusing earlier ones from fragmentMap. Later bundles, pause/resume/stop calls and bus events are
 * passed on to the children or used to change the selected page.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.InformationPagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.InfomationModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modinformationstyle4.R;
import com.zenbefen.android.factory.pop.ColumnSubscribePop;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.BlodTransitionPagerTitleView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModInformationStyle4Fragment extends BaseSimpleFragment {

    /**
     * Set in initViews, which getContentView runs before any data is loaded. Most later methods
     * use it without a null check, so that order must hold.
     */
    private ViewPager mViewPager;

    /**
     * A new instance is made on each customActionBar run. The page listener reads this field each
     * time it is called, so it always drives the newest strip.
     */
    private MagicIndicator titleView;

    /**
     * Replaced as a whole by each parse in adapterModuleData. Its positions match fragmentList and
     * the tab titles, which is why one index can select both a tab and a page.
     */
    private List<ModuleBean> columnContent = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Keys are the column id followed by the column's position, as a String. For example, id "12"
     * at position 3 gives "123". A child fragment is kept across the cached pass and the network
     * pass as long as its column keeps the same id and place.
     */
    private HashMap<String, Fragment> fragmentMap = new HashMap<>();  //fragment缓存

    private InformationPagerAdapter adapter;

    private String module_id;
    private String channel_id;
    /**
     * Page to open. It starts from attrs/default_selected_index and is replaced by a non-empty
     * columnIndex argument. During parsing, the last column whose module id equals module_id
     * replaces it again. adapterModuleData applies it only for network data.
     */
    private int index = 0;

    private int actionBarBg;
    private int actionBarTitleColor;
    private int selectedColor;

    private boolean showScrollIndicator = true;  //是否显示下划线

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // getArguments() is used without a check, so this fragment must be created with an
        // arguments bundle.
        mContentView = inflater.inflate(R.layout.info_layout, null);
        module_id = getArguments().getString("info_module_id");
        channel_id = getArguments().getString("live7_channel_id");
        index = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/default_selected_index", "0"));
        showScrollIndicator = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showScrollIndicator", "1"));
        // A columnIndex argument takes priority over the configured default index.
        if (!TextUtils.isEmpty(getArguments().getString("columnIndex"))) {
            index = ConvertUtils.toInt(getArguments().getString("columnIndex"));
        }
        actionBarBg = InfomationModuleData.getNavBarBackground(module_data);
        actionBarTitleColor = InfomationModuleData.getNavBarTitleColor(module_data);
        // initBaseViews comes first, then initViews, which finds the pager. Next setListener
        // attaches the retry click, and getAppModuleData runs last because parsing needs
        // mViewPager.
        initBaseViews(mContentView);
        initViews();
        setListener();
        getAppModuleData();
        //注册观者模式
        EventUtil.getInstance().register(this);

        return mContentView;
    }

    @Override
    protected void dynamicChangeTab() {
        //不执行动态加载，按默认处理
    }

    /**
     * Width and height of the custom logo: Util.toDip(50) when navLogoStyle is "1", otherwise
     * Util.toDip(0). customActionBar also uses it as the tab strip's left margin.
     */
    private int navLogoHeight;//本地图标大小
    private String navLogoStyle;// 导航栏logo: 0-原样式 1-本地图标，默认原样式
    /**
     * Only checked when a changeTabTo0 event arrives in onEventMainThread.
     */
    private Boolean appearSwitchDefaultIndex;//切换回tabar角标  0.不重置  1.重置为第一个栏目，默认不重置
    @Override
    protected void getModuleData() {
        // Besides the base module data, reads the logo style and the reset-on-return switch.
        // navLogoHeight is derived here from the style value.
        super.getModuleData();
        navLogoStyle = ConfigureUtils.getMultiValue(module_data, "attrs/nav_left_button_style", "0");
        appearSwitchDefaultIndex = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/appearSwitchDefaultIndex", "0"));
        navLogoHeight = Util.toDip(TextUtils.equals(navLogoStyle, "1") ? 50 : 0);
    }

    @Override
    public void setDynamicBundle(Bundle bundle) {
        super.setDynamicBundle(bundle);
        if (fragmentList != null && fragmentList.size() > 0) {
            for (int i = 0; i < fragmentList.size(); i++) {
                if (fragmentList.get(i) instanceof BaseSimpleFragment) {
                    ((BaseSimpleFragment)fragmentList.get(i)).setDynamicBundle(bundle);
                }
            }
        }
        String columnIndex = bundle.getString("columnIndex");
        if (!TextUtils.isEmpty(columnIndex)) {
            index = ConvertUtils.toInt(columnIndex);
            if (columnContent != null && columnContent.size() > index) {
                mViewPager.setCurrentItem(index);
            }
        } else {
            // This local shadows the module_id field; only the bundle's value is compared here.
            String module_id = bundle.getString("info_module_id");
            if (columnContent != null && columnContent.size() > 0) {
                int size = columnContent.size();
                for (int i = 0; i < size; i++)
                {
                    if (TextUtils.equals(module_id, columnContent.get(i).getModule_id())) {
                        mViewPager.setCurrentItem(i);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void left2Right() {
        if (mViewPager != null && mViewPager.getCurrentItem() == 0) {
            super.left2Right();
        }
    }

    @Override
    protected void initActionBar() {
        // The plain title is cleared because the tab strip later takes the title area. The logo is
        // added here, before any column data arrives.
        super.initActionBar();
        actionBar.setTitle("");
        initCusNavLogo();
    }

    /**
     * Runs on every successful parse. It removes the previous title views and builds a fresh
     * indicator. Its adapter reads columnContent at call time, and a null list yields zero tabs.
     */
    private void customActionBar() {
        actionBar.removeTitleViews();
        titleView = new MagicIndicator(mContext);
        final CommonNavigator navigator = new CommonNavigator(mContext);
        navigator.setAdjustMode(true);
        // Guarded inside, so repeated rebuilds attach only one page listener.
        setViewPagerListener();
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return columnContent == null ? 0 : columnContent.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BlodTransitionPagerTitleView simplePagerTitleView = new BlodTransitionPagerTitleView(context);
                simplePagerTitleView.setPadding(Util.toDip(5), 0, Util.toDip(5), 0);
                // Normal and selected colours are both selectedColor, so tabs differ only through
                // the title view's scaling, up to 1.15.
                simplePagerTitleView.setNormalColor(selectedColor);
                simplePagerTitleView.setMaxScale(1.15f);
                simplePagerTitleView.setSelectedColor(selectedColor);
                simplePagerTitleView.setTextColor(selectedColor);
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setText(columnContent.get(index).getName());
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setYOffset(Util.toDip(3));
                linePagerIndicator.setRoundRadius(Util.toDip(3));
                linePagerIndicator.setColors(selectedColor);
                // INVISIBLE hides the underline but keeps its place in the layout.
                linePagerIndicator.setVisibility(showScrollIndicator?View.VISIBLE:View.INVISIBLE);
                return linePagerIndicator;
            }
        });
        titleView.setNavigator(navigator);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        titleView.setMagicLayoutParams(params);

        // Strip width is Variable.WIDTH minus the logo width minus 38dip for each right-side
        // action bar child. For example, with WIDTH 1080, a logo of 150px and two right children
        // at 114px each, the width is 1080 - 150 - 228 = 702.
        int leftMargin = navLogoHeight;
        int rightMargin = 0;
        if (actionBar.getLayout_right() != null && actionBar.getLayout_right().getChildCount() > 0) {
            rightMargin += actionBar.getLayout_right().getChildCount() * Util.toDip(38);
        }
        RelativeLayout.LayoutParams actionBarParams = new RelativeLayout.LayoutParams(Variable.WIDTH - leftMargin - rightMargin, ViewGroup.LayoutParams.MATCH_PARENT);
        actionBarParams.leftMargin = leftMargin;
        actionBarParams.rightMargin = rightMargin;
        titleView.setLayoutParams(actionBarParams);
        actionBar.setTitleView(titleView);
    }

    private ColumnSubscribePop subscribePop;  //订阅样式
    private ImageView logoImage;
    /**
     * Does anything only when navLogoStyle is "1". It replaces the action bar's left views with a
     * clickable logo image.
     */
    private void initCusNavLogo() {
        if(TextUtils.equals(navLogoStyle, "1")){
            logoImage = new ImageView(mContext);
            String showLogoBack = ConfigureUtils.getMultiValue(module_data, "attrs/navigate_left_action_icon", "");
            // The file extension is stripped so that the name can be looked up through ThemeUtil.
            // For example, "logo.png" becomes "logo". replace removes every ".png" in the string,
            // not just the one at the end.
            if (showLogoBack.contains(".png")) {
                showLogoBack = showLogoBack.replace(".png", "");
            } else if (showLogoBack.contains(".jpg")) {
                showLogoBack = showLogoBack.replace(".jpg", "");
            }
            if (!TextUtils.isEmpty(showLogoBack)) {
                Drawable drawable = ThemeUtil.getDrawable(showLogoBack);
                if (drawable != null) {
                    logoImage.setImageDrawable(drawable);
                }
            }

            // The logo is a navLogoHeight square at the left, bottom-aligned to the view with id
            // 1. Its negative bottom margin pushes it 8dip below that edge.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(navLogoHeight, navLogoHeight);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.leftMargin = Util.toDip(5);
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
            layoutParams.bottomMargin = -Util.toDip(8);
            actionBar.removeAllLeftView();
            layout_4.addView(logoImage, layoutParams);
            logoImage.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // The action is read again on every click. A numeric action does nothing. An
                    // action containing "/" and "ModColumnSubscribeStyle" toggles the subscribe
                    // popup, and any other value is ignored.
                    String leftAction = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "attrs/navigate_left_action", "");//获取跳转的样式
                    if (!TextUtils.isEmpty(leftAction) && Util.isNumeric(leftAction)){
                        return;
                    } else if (!TextUtils.isEmpty(leftAction) && leftAction.contains("/")
                            && leftAction.contains("ModColumnSubscribeStyle")) {
                        if (subscribePop != null && subscribePop.isShowing()) {
                            subscribePop.dismiss();
                            subscribePop = null;
                        } else {
                            // The text before the first "/" names the column. For example,
                            // "abc/ModColumnSubscribeStyle1" gives "abc".
                            String column = leftAction.substring(0, leftAction.indexOf("/"));
                            subscribePop = null;
                            subscribePop = ColumnSubscribePop.getColumnSubscribePop(mContext);
                            if (subscribePop != null) {
                                subscribePop.init(column);
                                subscribePop.showPop(actionBar, true);
                            }
                        }
                    }
                }
            });
        }
    }

    private boolean viewPagerListenerSet;
    /**
     * Forwards pager scroll and selection to titleView so the tabs follow swipes. The flag keeps
     * repeated customActionBar calls from stacking listeners.
     */
    private void setViewPagerListener() {
        if (viewPagerListenerSet) {
            return;
        }
        viewPagerListenerSet = true;

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
                titleView.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                titleView.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                titleView.onPageScrollStateChanged(state);
            }
        });
    }

    private int menuHeight;
    private void initViews() {
        mViewPager = (ViewPager) mContentView.findViewById(R.id.view_pager);
        selectedColor = InfomationModuleData.getNavBarTitleColor(module_data);
        // For a "more" module menuHeight stays 0; children receive it as MENU_HEIGHT.
        if (!ConfigureUtils.isMoreModule(sign)) {
            menuHeight = InfomationModuleData.getMenuHeight();
        }
    }

    private void setListener() {
        if (mFailureRetryText != null) {
            mFailureRetryText.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // Retry shows the progress view and repeats the whole load, cache step
                    // included.
                    showProgressView(false, mViewPager);
                    getAppModuleData();
                }
            });
        }
    }

    /**
     * 获取栏目模块数据
     */
    private void getAppModuleData() {
        // Cached data is stored under the request url. It is shown straight away only when no
        // channel_id was given.
        final String url = ConfigureUtils.getUrl(api_data, "app_head");
        final DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        if (bean != null && TextUtils.isEmpty(channel_id)) {
            adapterModuleData(bean.getData(), false);
            showContentView(false, mViewPager);
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid response or a network error shows the failure view only when there
                // was no cached entry, so cached content stays on screen. A valid response is
                // saved over the cache and parsed with isNet set.
                if (!ValidateHelper.isValidData(mContext, response)) {
                    if (bean == null) {
                        showLoadingFailureContainer(false, mViewPager);
                    }
                    return;
                }
                Util.save(fdb, DBListBean.class, response, url);
                showContentView(false, mViewPager);
                adapterModuleData(response, true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String ret) {
                if (bean == null) {
                    showLoadingFailureContainer(false, mViewPager);
                }
            }
        });
    }

    /**
     * 处理栏目数据
     */
    private void adapterModuleData(String data, boolean isNet) {
        // An empty or unparseable result returns early, leaving the current tabs, pages and
        // adapter untouched.
        columnContent = JsonUtil.parseModule(data);
        if (columnContent == null || columnContent.size() == 0) {
            return;
        }
        customActionBar();

        fragmentList.clear();
        ModuleBean bean;
        int size = columnContent.size();
        for (int i = 0; i < size; i++) {
            bean = columnContent.get(i);
            Bundle bundle = new Bundle();
            if (TextUtils.equals(module_id, bean.getModule_id())) {
                index = i;
            }
            bundle.putInt(Constants.MENU_HEIGHT, menuHeight);
            bundle.putString("HIDE_ACTIONBAR", "1");
            String sign = bean.getModule_id();
            // A module id that is itself an http(s) address is passed as the child's outLink;
            // otherwise the column's own outlink is used.
            if (!TextUtils.isEmpty(sign) && (sign.startsWith("http://") || sign.startsWith("https://"))) {
                bundle.putString("outLink", sign);
            } else {
                bundle.putString("outLink", bean.getOutlink());
            }
            bundle.putInt("ActionBarBg", actionBarBg);
            bundle.putInt("ActionBarTitleColor", actionBarTitleColor);
            bundle.putBoolean("NORMAL_LOAD", true);
            Bundle filteredModuleMap = filterParams(bean.getModule_id(), bundle);
            if (!TextUtils.isEmpty(channel_id)) {
                filteredModuleMap.putString("live7_channel_id", channel_id);
            }
            if (!TextUtils.isEmpty(getArguments().getString("firstColumn"))) {
                filteredModuleMap.putString("firstColumn", getArguments().getString("firstColumn"));
            }

            Fragment fragment = fragmentMap.get(bean.getId()+i);
            if (fragment == null) {
                // ConfigureUtils.getFragment is asked again on later parses while the stored value
                // is null, because a null lookup result looks the same as a missing key.
                fragment = ConfigureUtils.getFragment(mContext, filteredModuleMap);
                fragmentMap.put(bean.getId()+i, fragment);
            }

            // A blank Fragment stands in for an unresolved module so that pages stay aligned with
            // tabs. Debug builds also show a toast.
            if (fragment == null) {
                fragment = new Fragment();
                if (Variable.IS_DEBUG) {
                    CustomToast.showToast(mContext, bean.getModule_id() + "改模块未配置");
                }
            }

            fragmentList.add(fragment);
        }

        // The adapter is created once; later parses only replace its list.
        if (adapter == null) {
            adapter = new InformationPagerAdapter(getChildFragmentManager(), fragmentList);
            mViewPager.setAdapter(adapter);
        } else {
            adapter.setList(fragmentList);
        }

        // Only network results move the pager, with animation. The cached pass leaves the current
        // page where it is.
        if (isNet) {
            mViewPager.setCurrentItem(index, true);
        }
    }

    /**
     * Splits a query string off the module id into bundle entries and stores the remaining part as
     * "sign". For example, "news?column_id=5&style=2" gives sign "news", column_id "5" and style
     * "2". A pair with nothing after "=" is skipped, and "a=b=c" stores a as "b". An empty sign is
     * stored as it is. Any exception is swallowed, and the bundle is returned with whatever was
     * already added.
     */
    private Bundle filterParams(String sign, Bundle filteredModuleMap) {
        if (filteredModuleMap == null) {
            filteredModuleMap = new Bundle();
        }
        if (TextUtils.isEmpty(sign)) {
            filteredModuleMap.putString("sign", sign);
            return filteredModuleMap;
        }
        try {
            //如果url中参数
            if (sign.contains("?")) {
                String urlArr[] = sign.split("\\?");
                sign = urlArr[0];
                if (urlArr.length > 1) {
                    String paramsArr[] = urlArr[1].split("&");
                    for (String item : paramsArr) {
                        String params[] = item.split("=");
                        if (params.length > 1) {
                            filteredModuleMap.putString(params[0], params[1]);
                        }
                    }
                }
            }
            filteredModuleMap.putString("sign", sign);
        } catch (Exception e) {

        }
        return filteredModuleMap;
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (EventUtil.isEvent(eventBean, "hide_main_tab_sign", "hide_main_tab_action")) {
            if ((int) eventBean.object == 2) {
                actionBar.setHide_actionBar(true);
                actionBar.setVisibility(View.GONE);
            } else {
                actionBar.setHide_actionBar(false);
                actionBar.setVisibility(View.VISIBLE);
            }
        } else if (TextUtils.equals("ACTION_UPDATE_POPWINDOW_CONTENT", eventBean.action)) {
            if (subscribePop != null && subscribePop.isShowing()) {
                subscribePop.updateContent();
            }
        } else if (EventUtil.isEvent(eventBean, "", "changeTabTo0") && appearSwitchDefaultIndex) {
            mViewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Calls each child's own lifecycle method directly, alongside this fragment's, and keeps
        // any open subscribe popup in step.
        onRelevant("onPause");
        if (subscribePop != null) {
            subscribePop.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onRelevant("onResume");
        if (subscribePop != null) {
            subscribePop.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        onRelevant("onStop");
    }

    /**
     * Calls the named lifecycle method on every non-null child. An option other than the three
     * handled here does nothing.
     */
    private void onRelevant(String option) {
        int size;
        if (fragmentList != null && fragmentList.size() > 0) {
            size = fragmentList.size();
            for (int i = 0; i < size; i++) {
                if (fragmentList.get(i) != null) {
                    switch (option) {
                        case "onPause":
                            fragmentList.get(i).onPause();
                            break;
                        case "onStop":
                            fragmentList.get(i).onStop();
                            break;
                        case "onResume":
                            fragmentList.get(i).onResume();
                            break;
                    }

                }

            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration made in getContentView, so this fragment stops receiving bus
        // events once destroyed.
        super.onDestroy();
        //取消订阅
        EventUtil.getInstance().unregister(this);
    }
}
