/*
 * Lays items out one after another along a single axis and scrolls them, adding items that come
 * into view at either end and recycling the ones that leave it. A full layout places items from
 * position 0 at the leading padding edge until the trailing bound is passed. Each scroll first
 * calls fill, which adds items on the side it moves toward and limits the distance. It then shifts
 * every child by the result and recycles the children now outside. With looping on, position 0
 * follows the last position and the last position precedes 0, and the child list stays in
 * on-screen order with child 0 at the leading end.
 */
package com.zenbefen.android.factory.views.marquee;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the items out in one row (or column) and, with looping on, starts again with the first
 * item after the last one, so the list can scroll on for ever in both directions.
 */
public class LooperLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Read on each scroll, so a change takes effect at the next scroll without a new layout.
     */
    private boolean looperEnable = true;
    private boolean scrollVertical = true;

    public void setLooperEnable(boolean looperEnable) {
        this.looperEnable = looperEnable;
    }

    public void setScrollVertical(boolean scrollVertical) {
        this.scrollVertical = scrollVertical;
        // Changing the axis moves every item, so the items are laid out again.
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return !scrollVertical;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollVertical;
    }

    /**
     * Trailing bound of the area items are laid out in: the height minus bottom padding, or the
     * width minus right padding.
     */
    private int space() {
        return scrollVertical ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight();
    }

    private int start() {
        return scrollVertical ? getPaddingTop() : getPaddingLeft();
    }

    private int startOf(View view) {
        return scrollVertical ? getDecoratedTop(view) : getDecoratedLeft(view);
    }

    private int endOf(View view) {
        return scrollVertical ? getDecoratedBottom(view) : getDecoratedRight(view);
    }

    /**
     * Adds the view of position with its leading edge at edge (or its trailing edge, when before).
     */
    private void addItem(RecyclerView.Recycler recycler, int position, int edge, boolean before) {
        View view = recycler.getViewForPosition(position);
        if (before) {
            // Inserted at index 0 so that child 0 stays the leading item, which fill relies on.
            addView(view, 0);
        } else {
            addView(view);
        }
        measureChildWithMargins(view, 0, 0);
        int width = getDecoratedMeasuredWidth(view);
        int height = getDecoratedMeasuredHeight(view);
        if (scrollVertical) {
            int top = before ? edge - height : edge;
            // Across the scroll axis each item sits at the leading padding; along it, edge is its
            // top, or its bottom when before.
            layoutDecorated(view, getPaddingLeft(), top, getPaddingLeft() + width, top + height);
        } else {
            int left = before ? edge - width : edge;
            layoutDecorated(view, left, getPaddingTop(), left + width, getPaddingTop() + height);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        if (state.isPreLayout()) {
            return;
        }
        // Every full layout starts again from position 0, so a relayout brings the list back to
        // its first item.
        detachAndScrapAttachedViews(recycler);
        int edge = start();
        // Stops when an item's end passes the trailing bound, or when the items run out.
        for (int i = 0; i < getItemCount() && edge <= space(); i++) {
            addItem(recycler, i, edge, false);
            edge = endOf(getChildAt(getChildCount() - 1));
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int travel = fill(dx, recycler);
        offsetChildrenHorizontal(-travel);
        recycleOutside(recycler);
        return travel;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int travel = fill(dy, recycler);
        offsetChildrenVertical(-travel);
        recycleOutside(recycler);
        return travel;
    }

    /**
     * Adds the items that the scroll by delta brings in and returns how far it can go.
     */
    private int fill(int delta, RecyclerView.Recycler recycler) {
        if (getChildCount() == 0) {
            return 0;
        }
        int count = getItemCount();
        if (delta > 0) {
            while (true) {
                View last = getChildAt(getChildCount() - 1);
                int lastEnd = endOf(last);
                // Enough is on screen when the last item would still reach the bound after the
                // shift. With bound 1000 and lastEnd 1050, a delta of 30 leaves 1020 and stops. A
                // delta of 80 leaves 970, so the next item is added at 1050.
                if (lastEnd - delta >= space()) {
                    break;
                }
                int next = getPosition(last) + 1;
                if (next >= count) {
                    if (!looperEnable) {
                        // Without looping the scroll stops where the last item ends at the bound.
                        // With lastEnd 1020 and bound 1000 it allows 20 even when delta is 80, and
                        // 0 when the items end inside the bound.
                        return Math.max(0, lastEnd - space());
                    }
                    next = 0;
                }
                addItem(recycler, next, lastEnd, false);
            }
        } else if (delta < 0) {
            while (true) {
                View first = getChildAt(0);
                int firstStart = startOf(first);
                // Mirrors the forward case. With start 0 and the first item at -30, a delta of -20
                // would bring it to -10, so it stops. A delta of -50 would bring it to 20, so the
                // item before is added ending at -30.
                if (firstStart - delta <= start()) {
                    break;
                }
                int previous = getPosition(first) - 1;
                if (previous < 0) {
                    if (!looperEnable) {
                        return Math.min(0, firstStart - start());
                    }
                    previous = count - 1;
                }
                addItem(recycler, previous, firstStart, true);
            }
        }
        return delta;
    }

    private void recycleOutside(RecyclerView.Recycler recycler) {
        // Walks from the end so that removing a child does not shift the indices still to be
        // visited.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View view = getChildAt(i);
            if (endOf(view) < start() || startOf(view) > space()) {
                removeAndRecycleView(view, recycler);
            }
        }
    }
}
