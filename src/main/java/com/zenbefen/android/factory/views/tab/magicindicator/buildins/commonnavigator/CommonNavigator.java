/*
 * Builds a row of title views and an indicator from an adapter, then keeps them in step with the
 * pager callbacks it is given. notifyDataSetChanged throws away all child views and builds a new
 * view tree. Once the title row is laid out, providePositions measures every title into
 * titleBounds, hands those bounds to the indicator and scrolls to the selection. onPageScrolled
 * and onPageSelected first compare the adapter's count with the count last built and rebuild when
 * they differ. They then update the titles, the indicator and the scroll position. selectedIndex
 * survives a rebuild only when asked to and only while it is still in range.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal strip of tab titles from a CommonNavigatorAdapter, with the adapter's indicator
 * drawn over them. The selection follows the pager (onPageScrolled / onPageSelected); the strip
 * scrolls to keep the selected title in view. In adjust mode the titles share the width evenly
 * and do not scroll.
 */
public class CommonNavigator extends FrameLayout implements CommonNavigatorAdapter.DataSetObserver {

    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private FrameLayout indicatorContainer;
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private final List<Rect> titleBounds = new ArrayList<>();
    private boolean adjustMode;
    private int itemPaddingHorizontal;
    private int itemPaddingVertical;
    private int itemMarginHorizontal;
    private int itemMarginVertical;
    private int selectedIndex;
    /**
     * Number of titles in the last build, or -1 with no adapter; checkTitles compares the
     * adapter's current count against it.
     */
    private int builtCount = -1;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // The previous adapter stops reporting here, so only the current adapter can trigger
        // rebuilds.
        if (this.adapter != null) {
            this.adapter.setDataSetObserver(null);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setDataSetObserver(this);
        }
        notifyDataSetChanged(false);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    /**
     * Padding inside each title: horizontal (left and right) and vertical.
     */
    public void setTabItemPadding(int horizontal, int vertical) {
        this.itemPaddingHorizontal = horizontal;
        this.itemPaddingVertical = vertical;
    }

    /**
     * Space around each title: horizontal (left and right) and vertical.
     */
    public void setTabItemMargin(int horizontal, int vertical) {
        this.itemMarginHorizontal = horizontal;
        this.itemMarginVertical = vertical;
    }

    @Override
    public void onChanged(boolean keepSelection) {
        notifyDataSetChanged(keepSelection);
    }

    /**
     * Makes the titles and the indicator again from the adapter.
     */
    public void notifyDataSetChanged(boolean keepSelection) {
        // The old views, their measured bounds and the indicator are all dropped, so pager
        // callbacks arriving before the next layout find no indicator.
        removeAllViews();
        titleBounds.clear();
        indicator = null;
        if (adapter == null) {
            builtCount = -1;
            return;
        }
        int count = adapter.getCount();
        builtCount = count;
        // Example: with keepSelection true, selectedIndex 4 and a new count of 3, the index is out
        // of range and falls back to 0.
        if (!keepSelection || selectedIndex >= count) {
            selectedIndex = 0;
        }

        FrameLayout root = new FrameLayout(getContext());
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicatorContainer = new FrameLayout(getContext());
        // In adjust mode there is no scroll view, so scrollToTitle returns early and the titles
        // must fit the width. The indicator container is added before the title row, so the row is
        // drawn over it.
        if (adjustMode) {
            scrollView = null;
            addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            root.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            root.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            // Fill-viewport stretches the content to at least the visible width when the titles
            // are narrower, so the indicator container still spans the whole strip.
            scrollView.setFillViewport(true);
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            scrollView.addView(root, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            root.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            root.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = adapter.getTitleView(getContext(), i);
            // Titles that are not Views are skipped, so child indices in the row can differ from
            // adapter indices when any are skipped.
            if (!(titleView instanceof View)) {
                continue;
            }
            View view = (View) titleView;
            // Padding is only overwritten when a non-zero value was set, so with both zero each
            // title keeps the padding it gave itself.
            if (itemPaddingHorizontal != 0 || itemPaddingVertical != 0) {
                view.setPadding(itemPaddingHorizontal, itemPaddingVertical, itemPaddingHorizontal, itemPaddingVertical);
            }
            // Adjust mode gives each title width 0 and weight 1, so they share the row equally;
            // otherwise each is as wide as its content.
            LinearLayout.LayoutParams params = adjustMode
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(itemMarginHorizontal, itemMarginVertical, itemMarginHorizontal, itemMarginVertical);
            titleContainer.addView(view, params);
            if (i == selectedIndex) {
                titleView.onSelected(i, count);
            } else {
                titleView.onDeselected(i, count);
            }
        }

        IPagerIndicator newIndicator = adapter.getIndicator(getContext());
        if (newIndicator instanceof View) {
            indicator = newIndicator;
            indicatorContainer.addView((View) newIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Bounds are only known after layout, so they are taken each time the new title row is
        // laid out.
        titleContainer.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                providePositions();
            }
        });
    }

    /**
     * Bounds are in the title row's coordinates; the row and the indicator container both start at
     * the left of the same parent, so the indicator can draw at these values directly. The same
     * list object is cleared and refilled here, so an indicator that keeps the reference sees the
     * new values.
     */
    private void providePositions() {
        titleBounds.clear();
        List<View> titles = new ArrayList<>();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View child = titleContainer.getChildAt(i);
            titleBounds.add(new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
            titles.add(child);
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(titleBounds, titles);
            // Places the indicator exactly on the selected title, with zero offset, after every
            // layout.
            indicator.onPageScrolled(selectedIndex, 0, 0);
        }
        scrollToTitle(selectedIndex, 0);
    }

    private void checkTitles() {
        // A count change that was not announced through the adapter is caught here and rebuilt
        // with the selection kept.
        if (adapter != null && adapter.getCount() != builtCount) {
            notifyDataSetChanged(true);
        }
    }

    private IPagerTitleView titleAt(int index) {
        if (titleContainer == null || index < 0 || index >= titleContainer.getChildCount()) {
            return null;
        }
        return (IPagerTitleView) titleContainer.getChildAt(index);
    }

    private void scrollToTitle(int position, float positionOffset) {
        if (scrollView == null || position < 0 || position >= titleBounds.size()) {
            return;
        }
        Rect current = titleBounds.get(position);
        float center = current.centerX();
        // The target centre slides towards the next title by positionOffset. Example: centres 150
        // and 250 at offset 0.4 give 190; with a scroll view 200 wide it scrolls to 90, centring
        // that point.
        if (positionOffset > 0 && position + 1 < titleBounds.size()) {
            center += (titleBounds.get(position + 1).centerX() - center) * positionOffset;
        }
        scrollView.scrollTo((int) (center - scrollView.getWidth() / 2f), 0);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        checkTitles();
        if (titleContainer == null) {
            return;
        }
        int count = titleContainer.getChildCount();
        // The title at position loses selection and the one after it gains it in proportion to
        // positionOffset; titleAt returns null past the last title, so the last page has no
        // entering title.
        IPagerTitleView leaving = titleAt(position);
        IPagerTitleView entering = titleAt(position + 1);
        if (leaving != null) {
            leaving.onLeave(position, count, positionOffset, true);
        }
        if (entering != null) {
            entering.onEnter(position + 1, count, positionOffset, true);
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        scrollToTitle(position, positionOffset);
    }

    public void onPageSelected(int position) {
        checkTitles();
        // The index is stored before the null check so the next rebuild with keepSelection starts
        // from it.
        selectedIndex = position;
        if (titleContainer == null) {
            return;
        }
        int count = titleContainer.getChildCount();
        // Only the title at position is shown selected; a position outside the row leaves all of
        // them deselected.
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = titleAt(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        scrollToTitle(position, 0);
    }

    public void onPageScrollStateChanged(int state) {
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }
}
