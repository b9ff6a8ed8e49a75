package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * A ScaleTransitionPagerTitleView whose text is also bold while it is (more than half) selected.
 */
public class BlodTransitionPagerTitleView extends ScaleTransitionPagerTitleView {

    public BlodTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    protected void showSelection(float fraction) {
        super.showSelection(fraction);
        getPaint().setFakeBoldText(fraction > 0.5f);
        invalidate();
    }
}
