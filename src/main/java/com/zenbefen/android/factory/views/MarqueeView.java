package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical marquee: one item view per entry of the news list, built by the IMarqueeItem callback,
 * flipped upwards every few seconds. Taps report the position and view of the item shown.
 */
public class MarqueeView extends ScrollUpFlipper {

    private List newsList = new ArrayList();
    private IMarqueeItem marqueeItem;
    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNewsList(List newsList) {
        this.newsList = newsList;
    }

    public void setIMarqueeCallback(IMarqueeItem marqueeItem) {
        this.marqueeItem = marqueeItem;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Rebuilds the item views from the current list and starts flipping when there is more than
     * one.
     */
    public void start() {
        stopFlipping();
        removeAllViews();
        if (newsList == null || marqueeItem == null) {
            return;
        }
        for (int i = 0; i < newsList.size(); i++) {
            final int position = i;
            final View itemView = marqueeItem.getItemView(i, newsList.get(i));
            if (itemView == null) {
                continue;
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, itemView);
                    }
                }
            });
            addView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    /**
     * Flipping stops while the page is hidden and resumes when it is shown again.
     */
    public void setOnWindowVisibilityChanged(int visibility) {
        flipWhile(visibility == View.VISIBLE);
    }

    public interface IMarqueeItem {
        View getItemView(int position, Object obj);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
