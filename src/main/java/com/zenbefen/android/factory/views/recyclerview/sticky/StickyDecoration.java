/*
 * Gives each named group its own title bar. getItemOffsets leaves a gap of groupHeight above the
 * first row of each group, and onDrawOver paints the bars over the list. The title of the first
 * visible grouped row stays pinned at the top until that group's last row pushes it up, and each
 * later group start gets a bar in its own gap. Positions are shifted past a
 * BaseSimpleRecycleAdapter's header rows, so GroupListener always sees item positions. Builder
 * sets the colours, sizes and alignment on the one instance it returns.
 */
package com.zenbefen.android.factory.views.recyclerview.sticky;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.sticky.listener.GroupListener;

/**
 * Draws a title bar above the first row of each group (GroupListener names the groups), and
 * keeps the title of the group at the top of the list pinned there until the next group's title
 * pushes it away.
 */
public class StickyDecoration extends RecyclerView.ItemDecoration {

    /**
     * Asked for every item position that is zero or more, including the position after the pinned
     * row, which can be one past the last visible row.
     */
    private GroupListener groupListener;
    /**
     * Height in pixels of both the gap and the bar; it is also the lowest bottom edge a pinned bar
     * can have.
     */
    private int groupHeight = 80;
    /**
     * Used only when alignLeft is true; centred titles ignore it.
     */
    private int textSideMargin = 30;
    private boolean alignLeft = true;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private StickyDecoration(GroupListener groupListener) {
        this.groupListener = groupListener;
        backgroundPaint.setColor(0xffeeeeee);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(40);
    }

    /**
     * Turns an adapter position into an item position. For example, with getStart() 1, adapter
     * position 3 becomes item 2, and the header row becomes -1. NO_POSITION (-1) is left as it is.
     */
    private int itemPosition(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        if (position != RecyclerView.NO_POSITION && parent.getAdapter() instanceof BaseSimpleRecycleAdapter) {
            position -= ((BaseSimpleRecycleAdapter) parent.getAdapter()).getStart();
        }
        return position;
    }

    /**
     * Header rows and detached rows (negative positions) get no group without asking the listener.
     */
    private String groupName(int position) {
        return position < 0 ? null : groupListener.getGroupName(position);
    }

    /**
     * A null or empty name never starts a group. A named row starts one at position 0, or when the
     * row before has a different name, including no name.
     */
    private boolean isFirstInGroup(int position) {
        String name = groupName(position);
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        return position == 0 || !TextUtils.equals(name, groupName(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = itemPosition(parent, view);
        // Offsets are set on every call, including 0, so a reused rect never keeps an old gap.
        outRect.top = isFirstInGroup(position) ? groupHeight : 0;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Bars span the list's width inside its horizontal padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Stays null until the first child with a group name is found, which is the child whose
        // title gets pinned.
        String pinned = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = itemPosition(parent, child);
            String name = groupName(position);
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            if (pinned == null) {
                // The first visible grouped row: its title sticks to the top, pushed up when the
                // group's last row leaves.
                pinned = name;
                // The bar sits in the row's own gap, or sticks at the top once the row scrolls
                // past it. With groupHeight 80, a child top of 200 draws the bar at 120–200, and a
                // top of -30 draws it at 0–80.
                int bottom = Math.max(groupHeight, child.getTop());
                String next = groupName(position + 1);
                // If the next row is in another group, the bar follows this row's bottom once it
                // drops below groupHeight. For example, a bottom of 50 gives a bar at -30–50,
                // sliding off as the next title arrives.
                if (!TextUtils.equals(name, next) && child.getBottom() < bottom) {
                    bottom = child.getBottom();
                }
                drawGroup(c, name, left, right, bottom);
            } else if (isFirstInGroup(position)) {
                // Later group starts draw their bar in the gap that getItemOffsets left above
                // them.
                drawGroup(c, name, left, right, child.getTop());
            }
        }
    }

    private void drawGroup(Canvas c, String name, int left, int right, int bottom) {
        int top = bottom - groupHeight;
        c.drawRect(left, top, right, bottom, backgroundPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Centres the text's full height (font bottom minus top) in the bar. With groupHeight 80
        // and metrics top -40 and bottom 10, the text is 50 tall, the spare space is 15 per side,
        // and the baseline is bottom - 25.
        float baseline = bottom - (groupHeight - (metrics.bottom - metrics.top)) / 2f - metrics.bottom;
        float textWidth = textPaint.measureText(name);
        // When centred, the title sits halfway in the remaining width: (left + right - textWidth)
        // / 2.
        float x = alignLeft ? left + textSideMargin : (left + right - textWidth) / 2f;
        c.drawText(name, x, baseline, textPaint);
    }

    /**
     * Every setter writes straight into the single decoration that build() returns, so setters
     * called after build() still change that same instance.
     */
    public static class Builder {

        private final StickyDecoration decoration;

        private Builder(GroupListener listener) {
            decoration = new StickyDecoration(listener);
        }

        public static Builder init(GroupListener listener) {
            return new Builder(listener);
        }

        public Builder setGroupBackground(int color) {
            decoration.backgroundPaint.setColor(color);
            return this;
        }

        public Builder setGroupHeight(int height) {
            decoration.groupHeight = height;
            return this;
        }

        public Builder setGroupTextColor(int color) {
            decoration.textPaint.setColor(color);
            return this;
        }

        public Builder setGroupTextSize(int size) {
            decoration.textPaint.setTextSize(size);
            return this;
        }

        public Builder setTextSideMargin(int margin) {
            decoration.textSideMargin = margin;
            return this;
        }

        public Builder isAlignLeft(boolean alignLeft) {
            decoration.alignLeft = alignLeft;
            return this;
        }

        public StickyDecoration build() {
            return decoration;
        }
    }
}
