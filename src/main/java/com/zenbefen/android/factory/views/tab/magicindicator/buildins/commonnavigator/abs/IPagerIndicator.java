package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;
import android.view.View;

import java.util.List;

/**
 * The mark under the selected title of a CommonNavigator (a View drawn over the titles). It gets
 * the titles' bounds, the title views themselves and the pager's movement.
 */
public interface IPagerIndicator {

    void onPositionDataProvide(List<Rect> titleBounds, List<View> titles);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
