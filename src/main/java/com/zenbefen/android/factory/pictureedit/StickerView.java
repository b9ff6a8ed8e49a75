package com.zenbefen.android.factory.pictureedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Layer of stickers over a picture. A sticker is moved by dragging it, turned and scaled with its
 * bottom-right handle, and removed with its top-left handle.
 */
public class StickerView extends View {

    private int imageCount;
    private final LinkedHashMap<Integer, StickerItem> bank = new LinkedHashMap<>();
    private StickerItem currentItem;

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
        if (currentItem != null) {
            currentItem.isSelected = false;
        }
        item.isSelected = true;
        currentItem = item;
        bank.put(++imageCount, item);
        invalidate();
    }

    /**
     * The stickers in the order they were added, keyed by their number.
     */
    public LinkedHashMap<Integer, StickerItem> getBank() {
        return bank;
    }

    public void clear() {
        bank.clear();
        currentItem = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (StickerItem item : bank.values()) {
            item.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (currentItem != null && currentItem.onDeleteHandle(x, y)) {
                    removeItem(currentItem);
                    mode = MODE_NONE;
                    return true;
                }
                if (currentItem != null && currentItem.onRotateHandle(x, y)) {
                    mode = MODE_ROTATE;
                } else {
                    StickerItem hit = findItem(x, y);
                    if (currentItem != null) {
                        currentItem.isSelected = false;
                    }
                    currentItem = hit;
                    if (hit == null) {
                        mode = MODE_NONE;
                        invalidate();
                        // Not on a sticker: the touch goes to the views below.
                        return false;
                    }
                    hit.isSelected = true;
                    mode = MODE_MOVE;
                }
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
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** The topmost sticker under the point, the last added first. */
    private StickerItem findItem(float x, float y) {
        List<StickerItem> items = new ArrayList<>(bank.values());
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).contains(x, y)) {
                return items.get(i);
            }
        }
        return null;
    }

    private void removeItem(StickerItem item) {
        Integer key = null;
        for (Integer id : bank.keySet()) {
            if (bank.get(id) == item) {
                key = id;
                break;
            }
        }
        if (key != null) {
            bank.remove(key);
        }
        currentItem = null;
        invalidate();
    }
}
