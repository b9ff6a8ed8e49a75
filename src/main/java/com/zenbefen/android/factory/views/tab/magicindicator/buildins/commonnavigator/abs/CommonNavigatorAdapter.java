package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Supplies the titles and the indicator of a CommonNavigator.
 */
public abstract class CommonNavigatorAdapter {

    /**
     * Told when the titles must be made again.
     */
    public interface DataSetObserver {
        void onChanged(boolean keepSelection);
    }

    private DataSetObserver observer;

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /**
     * The indicator, or null for none.
     */
    public abstract IPagerIndicator getIndicator(Context context);

    public void setDataSetObserver(DataSetObserver observer) {
        this.observer = observer;
    }

    /**
     * Makes the titles again; with keepSelection the selected index stays (as far as it still
     * exists), otherwise the first tab is selected.
     */
    public void notifyDataSetChanged(boolean keepSelection) {
        if (observer != null) {
            observer.onChanged(keepSelection);
        }
    }
}
