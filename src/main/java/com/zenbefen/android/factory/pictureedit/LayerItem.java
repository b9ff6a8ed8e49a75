package com.zenbefen.android.factory.pictureedit;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * One item of an ItemLayerView (a TextItem or a StickerItem): the matrix that places it in the
 * view, and whether it is the selected one.
 */
abstract class LayerItem {

    public Matrix matrix = new Matrix();
    boolean isSelected;

    /** Whether the view point (x, y) lies on the item. */
    abstract boolean contains(float x, float y);

    /** Draws the item on screen. */
    abstract void draw(Canvas canvas);
}
