/*
 * Handles stickers over a picture through a three-state touch mode. ACTION_DOWN decides what the
 * gesture does. On the selected sticker's delete handle it removes that sticker at once. On its
 * rotate handle it enters rotate mode. Otherwise it selects the topmost sticker under the finger
 * and enters move mode, or declines the gesture when there is none. ACTION_MOVE then moves, or
 * turns and scales, the selected sticker by the finger's step since the last event. Up or cancel
 * returns to no mode.
 */
package com.zenbefen.android.factory.pictureedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Layer of stickers over a picture. A sticker is moved by dragging it, turned and scaled with its
 * bottom-right handle, and removed with its top-left handle.
 */
public class StickerView extends ItemLayerView<StickerItem> {

    private static final int MODE_NONE = 0;
    private static final int MODE_MOVE = 1;
    private static final int MODE_ROTATE = 2;
    private int mode = MODE_NONE;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds a sticker in the middle of the view and selects it.
     */
    public void addBitImage(Bitmap addBit) {
        StickerItem item = new StickerItem();
        item.init(addBit, getWidth(), getHeight());
        addItem(item);
    }

    public void clear() {
        bank.clear();
        // Selection is dropped with the stickers so currentItem does not point at a removed
        // sticker.
        currentItem = null;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Handles belong only to the selected sticker. Delete is tested before rotate, so
                // where the two handles overlap on a tiny sticker, the sticker is deleted.
                if (currentItem != null && currentItem.onDeleteHandle(x, y)) {
                    removeItem(currentItem);
                    mode = MODE_NONE;
                    return true;
                }
                if (currentItem != null && currentItem.onRotateHandle(x, y)) {
                    mode = MODE_ROTATE;
                } else {
                    StickerItem hit = findItem(x, y);
                    select(hit);
                    if (hit == null) {
                        mode = MODE_NONE;
                        invalidate();
                        // Not on a sticker: the touch goes to the views below.
                        return false;
                    }
                    mode = MODE_MOVE;
                }
                // The starting point for the first step of move or rotate.
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentItem != null && mode == MODE_MOVE) {
                    currentItem.matrix.postTranslate(x - lastX, y - lastY);
                } else if (currentItem != null && mode == MODE_ROTATE) {
                    currentItem.rotateAndScale(lastX, lastY, x, y);
                }
                // Updated after every step so each move applies only the change since the previous
                // event.
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the mode keeps a later move with no preceding down from moving a
                // sticker.
                mode = MODE_NONE;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
