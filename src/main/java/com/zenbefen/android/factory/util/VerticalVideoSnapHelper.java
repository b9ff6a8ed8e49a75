/*
 * A full-page snap helper that reports two moments to one listener. getPosition fires when a
 * fling's target page is computed, before the scroll ends. next fires once scrolling goes idle,
 * with the view that was actually settled on. The idle scroll listener follows whichever
 * RecyclerView the helper is attached to.
 */
package com.zenbefen.android.factory.util;

import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖屏视频的整页吸附：滑动停下后通知当前页
 */
public class VerticalVideoSnapHelper extends PagerSnapHelper {

    public interface onPageChangedListener {
        /**
         * 滑动停止后停在的页面及其位置
         */
        void next(View view, int pos);

        /**
         * 一次滑动的目标位置
         */
        void getPosition(int position);
    }

    private onPageChangedListener listener;
    private RecyclerView recyclerView;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            // Only the idle state counts, so the callback fires once per settled page, not during
            // dragging or settling.
            if (newState != RecyclerView.SCROLL_STATE_IDLE || listener == null || rv.getLayoutManager() == null) {
                return;
            }
            // This picks the view PagerSnapHelper would centre, which is the page the list came to
            // rest on.
            View view = findSnapView(rv.getLayoutManager());
            if (view != null) {
                listener.next(view, rv.getLayoutManager().getPosition(view));
            }
        }
    };

    public void setOnPageChangedListener(onPageChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        // The listener is moved off the previous list first; otherwise re-attaching would keep
        // firing next for the old list.
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        super.attachToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // This runs only for flings, so slow drags report through next alone, and NO_POSITION
        // never reaches the listener.
        int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.getPosition(position);
        }
        return position;
    }
}
