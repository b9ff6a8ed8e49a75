/*
 * A tab bar built from a MagicIndicator with a CommonNavigator whose adapter reads tagsList each
 * time it is asked, so the titles reflect whatever list was set when showColunmBar refreshes the
 * navigator. A tap on a title goes through onTabClick to the pager when one was given, or to
 * setCurrentIndex otherwise. The bar never listens to the pager itself, so the host must pass the
 * pager's scrolling and page changes in through move and setCurrentIndex. currentIndex is the only
 * selection state kept here.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.Map;

/**
 * A column (tab) bar: one title per TabData, a line under the selected one. A tapped title turns
 * the ViewPager given with setViewPager; the pager's movement is passed in with move and
 * setCurrentIndex.
 */
public class CompColumnBarBase extends FrameLayout {

    protected Context mContext;
    protected Map<String, String> module_data;
    /**
     * Never null: setTagsList replaces a null with a fresh empty list, so the adapter can read it
     * without checks.
     */
    protected ArrayList<TabData> tagsList = new ArrayList<>();
    protected ViewPager viewPager;
    protected MagicIndicator indicator;
    protected CommonNavigator navigator;
    protected int currentIndex;

    public CompColumnBarBase(Context context, Map<String, String> module_data) {
        super(context);
        this.mContext = context;
        this.module_data = module_data;
        indicator = new MagicIndicator(context);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        navigator = new CommonNavigator(context);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The navigator reads this when it rebuilds, so a new list only appears after
                // showColunmBar.
                return tagsList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setNormalColor(0xff333333);
                titleView.setSelectedColor(Variable.MAIN_COLOR);
                titleView.setTextSize(15);
                // A title grows to 1.1 times its size as it becomes selected.
                titleView.setMaxScale(1.1f);
                titleView.setText(tagsList.get(index).getTitle());
                titleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each title captures its own final index, which is passed to onTabClick.
                        onTabClick(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator lineIndicator = new LinePagerIndicator(context);
                lineIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // The line sizes are given in dp and converted through dp() for the screen
                // density.
                lineIndicator.setLineWidth(dp(16));
                lineIndicator.setLineHeight(dp(2));
                lineIndicator.setRoundRadius(dp(1));
                lineIndicator.setColors(Variable.MAIN_COLOR);
                return lineIndicator;
            }
        });
        indicator.setNavigator(navigator);
    }

    protected int dp(float value) {
        // Multiplies by the density and rounds to the nearest pixel by adding 0.5 before
        // truncating: 2 dp at density 2.75 gives 5.5 + 0.5 = 6 px.
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A title was tapped: the pager turns to it (or, without a pager, the bar selects it).
     */
    protected void onTabClick(int index) {
        if (viewPager != null) {
            // The bar's selection is not changed here; it follows only when the host forwards the
            // pager's page change to setCurrentIndex.
            viewPager.setCurrentItem(index);
        } else {
            setCurrentIndex(index);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public CompColumnBarBase setTagsList(ArrayList<TabData> tags) {
        // A non-null list is stored as it is, so changes made to it later show after the next
        // showColunmBar.
        tagsList = tags == null ? new ArrayList<TabData>() : tags;
        return this;
    }

    /**
     * Shows the titles of the tags list, keeping the selected index where it still exists.
     */
    public void showColunmBar() {
        // Resets when the index is no longer valid: with index 3 and a new list of 3 tags (valid
        // indexes 0 to 2), selection returns to 0.
        if (currentIndex >= tagsList.size()) {
            currentIndex = 0;
        }
        navigator.notifyDataSetChanged(true);
        // Selection is reapplied after the rebuild so the titles and line match currentIndex.
        navigator.onPageSelected(currentIndex);
    }

    public void move(int position, float positionOffset) {
        // positionOffset is the fraction of the way to the next page, as a ViewPager reports it;
        // the pixel offset is passed as 0.
        indicator.onPageScrolled(position, positionOffset, 0);
    }

    public void setCurrentIndex(int index) {
        // There is no range check; the index should lie within tagsList.
        currentIndex = index;
        indicator.onPageSelected(index);
    }
}
