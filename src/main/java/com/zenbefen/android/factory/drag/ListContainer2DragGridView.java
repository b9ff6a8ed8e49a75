/*
 * Grid whose cells can be moved by dragging. A long-click handler calls startDrag, which draws the
 * touched cell into a bitmap and hides that cell. It also uses the last finger position that
 * dispatchTouchEvent recorded. While dragging, the grid takes every touch event: each move over
 * another cell asks the adapter to reOrder and follows the item to its new position, and
 * dispatchDraw paints the bitmap under the finger. Lifting the finger or a cancel calls stopDrag,
 * which frees the bitmap and shows all cells again.
 */
package com.zenbefen.android.factory.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenbefen.android.factory.ui.views.NoScrollGridView;

/**
 * A grid, as tall as all its rows (it sits in a scroll view), whose items can be dragged to a new
 * place: startDrag(position) (from a long click) lifts the item under the finger; moving over
 * another item asks the adapter (ListContainer2DragAdapterInterface) to reOrder, and lifting the
 * finger drops it.
 */
public class ListContainer2DragGridView extends NoScrollGridView {

    /**
     * While true, the grid takes all touches from its children and its parent, and the dragged
     * cell stays hidden.
     */
    private boolean dragging;
    /**
     * Adapter position the dragged item currently sits at; it moves with every reOrder.
     */
    private int dragPosition = INVALID_POSITION;
    private Bitmap dragBitmap;
    private float touchX;
    private float touchY;
    /**
     * Distance from the cell's top-left corner to the finger, so the picture keeps the grab point
     * under the finger.
     */
    private float offsetX;
    private float offsetY;

    public ListContainer2DragGridView(Context context) {
        super(context);
    }

    public ListContainer2DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListContainer2DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Lifts the item at position; it follows the finger until the finger is lifted.
     */
    public void startDrag(int position) {
        // Child views are indexed from the first visible item: with first visible 4, position 6 is
        // child 2.
        View child = getChildAt(position - getFirstVisiblePosition());
        if (child == null || child.getWidth() == 0 || child.getHeight() == 0) {
            return;
        }
        // Snapshot of the cell as it looks now, drawn on top while the real cell is hidden.
        dragBitmap = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
        child.draw(new Canvas(dragBitmap));
        offsetX = touchX - child.getLeft();
        offsetY = touchY - child.getTop();
        dragPosition = position;
        dragging = true;
        if (getParent() != null) {
            // Stops a surrounding scroll view from taking over the gesture while the item is
            // moved.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        updateChildVisibility();
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded before any handling, so startDrag, called from a click handler during the
        // touch, can read where the finger is.
        touchX = ev.getX();
        touchY = ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a drag starts, later events go to this grid's onTouchEvent and not to a child.
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                // Moving from cell 2 over cell 5 calls reOrder(2, 5) and sets dragPosition to 5;
                // moving on over 4 then calls reOrder(5, 4).
                if (position != INVALID_POSITION && position != dragPosition
                        && getAdapter() instanceof ListContainer2DragAdapterInterface) {
                    ((ListContainer2DragAdapterInterface) getAdapter()).reOrder(dragPosition, position);
                    dragPosition = position;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
            default:
                break;
        }
        // Every event is consumed while dragging, so the grid's own click and scroll handling
        // never sees them.
        return true;
    }

    private void stopDrag() {
        dragging = false;
        dragPosition = INVALID_POSITION;
        if (dragBitmap != null) {
            // The bitmap is freed at once and the field cleared, so dispatchDraw stops painting
            // it.
            dragBitmap.recycle();
            dragBitmap = null;
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        updateChildVisibility();
        invalidate();
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Views are rebound after the adapter reorders, so the hidden state is set again on each
        // layout to stay on the cell at dragPosition.
        updateChildVisibility();
    }

    /**
     * The dragged item's own cell stays empty while its picture follows the finger.
     */
    private void updateChildVisibility() {
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(dragging && first + i == dragPosition ? INVISIBLE : VISIBLE);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragging && dragBitmap != null) {
            // Drawn after the children so the lifted item stays on top of every cell.
            canvas.drawBitmap(dragBitmap, touchX - offsetX, touchY - offsetY, null);
        }
    }
}
