package com.zenbefen.android.factory.pictureedit;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Layer of items over a picture (LabelTextView's labels, StickerView's stickers): the items in
 * the order they were added, keyed by their number, drawn in that order, with at most one of
 * them selected.
 */
abstract class ItemLayerView<T extends LayerItem> extends View {

    private int itemCount;
    protected final LinkedHashMap<Integer, T> bank = new LinkedHashMap<>();
    protected T currentItem;

    ItemLayerView(Context context) {
        super(context);
    }

    ItemLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    ItemLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The items in the order they were added, keyed by their number.
     */
    public LinkedHashMap<Integer, T> getBank() {
        return bank;
    }

    /** Adds the item on top, selects it and numbers it. */
    protected void addItem(T item) {
        select(item);
        bank.put(++itemCount, item);
        invalidate();
    }

    /** Makes item (or none, for null) the selected item. */
    protected void select(T item) {
        if (currentItem != null) {
            currentItem.isSelected = false;
        }
        currentItem = item;
        if (item != null) {
            item.isSelected = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (T item : bank.values()) {
            item.draw(canvas);
        }
    }

    /** The topmost item under the point, the last added first. */
    protected T findItem(float x, float y) {
        List<T> items = new ArrayList<>(bank.values());
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).contains(x, y)) {
                return items.get(i);
            }
        }
        return null;
    }

    protected void removeItem(T item) {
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
        if (currentItem == item) {
            currentItem = null;
        }
        invalidate();
    }
}
