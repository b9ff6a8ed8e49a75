/*
 * Builds a tabbed page: a ViewPager holding an optional map page, one news page for each named
 * entry in the harvest_type JSON array and a final subscribe page, with a MagicIndicator tab strip
 * in the action bar. getContentView inflates once and calls initConfig, customActionBar and
 * initViewPager in that order. initConfig fills the tab titles and the config fields that
 * initViewPager then uses to build fragments by the same rules, so title i labels page i.
 * customActionBar creates titleView, which initActionBar places in the action bar. Tab clicks move
 * the pager, and pager events are forwarded to the strip.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModHarvestStyle3Fragment extends BaseSimpleFragment {
    private int navBarBackground;
    protected int buttonColor;
    private int titleTextColor;
    protected String firstNavbarDividerColor;
    /**
     * Tab titles; the subscribe title is added first, and the others are inserted in front of it
     * at a moving index, so the order is map, types, subscribe.
     */
    private ArrayList<String> columnContent = new ArrayList<>();
    /**
     * Built by initViewPager in the same order as columnContent.
     */
    private List<Fragment> fragments;
    private String harvestShowMap;
    private String harvestType;
    private int menuHeight;

    private ViewPager viewPager;
    private MagicIndicator titleView;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Inflation and setup run once; later calls reuse the same view and the same tab and page
        // lists.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.harvest_style3_main, null);

            viewPager = (ViewPager) mContentView.findViewById(R.id.viewpager);

            columnContent.add(getResources().getString(R.string.harvest_style3_title_4));

            initConfig();
            customActionBar();
            initViewPager();
        }
        // Detaches the reused view from any earlier parent, since Android refuses to add a view
        // that already has a parent.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setBackgroundColor(navBarBackground);
        actionBar.removeTitleViews();
        // The tab strip is the screen width minus 80 dp wide and 29 dp high, centred in the action
        // bar.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Variable.WIDTH - Util.toDip(80), Util.toDip(29));
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        titleView.setLayoutParams(params);
        actionBar.setTitleView(titleView);
        // Only values from 5 to 9 characters long reach Color.parseColor; for example the default
        // "#ffffff" has 7 and is applied.
        if (!TextUtils.isEmpty(firstNavbarDividerColor) && firstNavbarDividerColor.length() > 4 && firstNavbarDividerColor.length() < 10) {
            actionBar.setDividerColor(Color.parseColor(firstNavbarDividerColor));
        }
        // In multi-app mode the action bar loses its padding and gets a fixed 45 dp height.
        if(ConfigureUtils.isMultiAppModle()){
            actionBar.setPadding(0,0,0,0);
            actionBar.setActionBarHeight(Util.dip2px(45));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page 0 is the map when it is enabled, otherwise the first news page or the subscribe
        // page; the list always ends with the subscribe page, so it is never empty once
        // initViewPager has run.
        if (fragments.get(0) != null) {
            fragments.get(0).setUserVisibleHint(true);
        }
    }

    private void initConfig() {
        navBarBackground = ModuleData.getFirstSelectedColor(module_data);
        firstNavbarDividerColor = ConfigureUtils.getMultiValue(module_data, "attrs/firstNavbarBackground", "#ffffff");
        titleTextColor = ModuleData.getFirstTitleTextColor(module_data);
        buttonColor = ModuleData.getButtonBgColor(module_data);

        // Insertion index for new titles, so each one lands before the subscribe title. Example
        // with showMap "1" and names "A", "", "B": [Sub] becomes [Map, Sub], then [Map, A, Sub],
        // then [Map, A, B, Sub].
        int notifyStart = 0;

        harvestShowMap = ConfigureUtils.getMultiValue(module_data, "attrs/harvest_showMap", "1");
        if (TextUtils.equals("1", harvestShowMap)) {
            //地图
            columnContent.add(notifyStart++, getResources().getString(R.string.harvest_style3_title_1));
        }

        harvestType = ConfigureUtils.getMultiValue(module_data, "attrs/harvest_type", "");
        if (!TextUtils.isEmpty(harvestType)) {
            try {
                JSONArray jsonArray = new JSONArray(harvestType);
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String name = JsonUtil.parseJsonBykey(jsonObject, "name");
                    // An entry with an empty name gets no tab; initViewPager skips it with the
                    // same test, so titles and pages stay aligned.
                    if (TextUtils.isEmpty(name)) {
                        continue;
                    }
                    columnContent.add(notifyStart++, name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Reads 0 when no floating menu height was passed.
        menuHeight = getArguments().getInt(Constants.MENU_HEIGHT);// 判断是否有浮动菜单传递过来的高度
        // Without a passed height, and when sign is not a "more" module, falls back to
        // menuActualHeight, then to menuHeight, then to 0.
        if (menuHeight == 0 && !ConfigureUtils.isMoreModule(sign)) {
            menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }

    }

    private void initViewPager() {
        fragments = new ArrayList<>();

        if (TextUtils.equals("1", harvestShowMap)) {
            // The map page receives this fragment's own arguments unchanged.
            Fragment fragment = new ModHarvestStyle3MapFragment();
            fragment.setArguments(getArguments());
            fragments.add(fragment);
        }

        if (!TextUtils.isEmpty(harvestType)) {
            try {
                JSONArray jsonArray = new JSONArray(harvestType);
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (TextUtils.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "name"))) {
                        continue;
                    }
                    String type = JsonUtil.parseJsonBykey(jsonObject, "type");
                    String name_default = JsonUtil.parseJsonBykey(jsonObject, "default");
                    // Each news page gets its own bundle carrying its type, its default value, the
                    // module sign and the menu height.
                    Fragment fragment = new ModHarvestStyle3NewsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", type);
                    bundle.putString("default", name_default);
                    bundle.putString("sign", sign);
                    bundle.putInt(Constants.MENU_HEIGHT, menuHeight);
                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Added last so it matches the subscribe title, which stays at the end of columnContent.
        Fragment fragment = new ModHarvestStyle3SubscribeFragment();
        fragment.setArguments(getArguments());
        fragments.add(fragment);

        // The adapter hands out the prebuilt instances from fragments through the child fragment
        // manager, so the page count is fixed at setup.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });

        // Bottom padding keeps the pages clear of a floating menu of menuHeight.
        if (0 != menuHeight) {
            mContentView.setPadding(0, 0, 0, Util.toDip(menuHeight));
        }
    }

    private void customActionBar() {
        titleView = new MagicIndicator(mContext);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The tab count follows columnContent, which must match fragments for clicks to
                // reach the right page.
                return columnContent == null ? 0 : columnContent.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(titleTextColor);
                // Both states use the same colour, so the selected tab stands out through full
                // alpha and the scale transition.
                simplePagerTitleView.setNormalAlpha(0.5f);
                simplePagerTitleView.setSelectedColor(titleTextColor);
                simplePagerTitleView.setTextSize(16f);
                simplePagerTitleView.setText(columnContent.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final so the click handler can capture the tab's position.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null draws no indicator under the tabs.
                return null;
            }
        });
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        titleView.setMagicLayoutParams(layoutParams);
        titleView.setNavigator(commonNavigator);

        setViewPagerListener();
    }

    private void setViewPagerListener() {
        // Forwarding every pager event keeps the tab strip in step with swipes, not just with
        // clicks.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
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

    /**
     * Left-to-right gestures do nothing on this page.
     */
    @Override
    public void left2Right() {

    }
}
