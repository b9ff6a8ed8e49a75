/*
 * Builds each tab of the simple tab menu as one centred 15sp TextView showing the module's name,
 * and shows selection by switching its colour between selectedColor and normalColor and turning
 * fake bold on or off.
 */
package com.zenbefen.android.factory.main.menu.tab;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * The simple tab menu (menu style 7): tabs with the modules' names only, the selected one bold.
 */
public class TabSimpleMenuFragment extends TabMenuFragment {

    @Override
    protected View createTabView(String sign, Map<String, String> moduleData) {
        TextView name = new TextView(mContext);
        // The text comes from the "name" entry of moduleData, with the tab's sign passed as the
        // third argument.
        name.setText(ConfigureUtils.getSingleValue(moduleData, "name", sign));
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        name.setGravity(Gravity.CENTER);
        name.setTag("name");
        return name;
    }

    @Override
    protected void setTabSelected(View tab, boolean selected) {
        // The cast holds because createTabView returns a TextView for every tab.
        TextView name = (TextView) tab;
        name.setTextColor(selected ? selectedColor : normalColor);
        // Fake bold thickens the strokes through the paint, so one typeface serves both states.
        name.getPaint().setFakeBoldText(selected);
        // Changing the paint directly does not request a redraw, so the view is invalidated by
        // hand.
        name.invalidate();
    }
}
