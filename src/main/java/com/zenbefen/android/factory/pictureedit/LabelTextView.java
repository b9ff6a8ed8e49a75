package com.zenbefen.android.factory.pictureedit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Layer of text labels over a picture. Labels are added in the middle and moved by dragging; a
 * long press on a label removes it. The colour comes from android:textColor.
 */
public class LabelTextView extends ItemLayerView<TextItem> {

    private int textColor = Color.WHITE;
    private float textSize;
    private float lastX, lastY;
    private GestureDetector gestureDetector;

    public LabelTextView(Context context) {
        this(context, null);
    }

    public LabelTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textSize = 20 * context.getResources().getDisplayMetrics().scaledDensity;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
            textColor = a.getColor(0, Color.WHITE);
            a.recycle();
        }
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                TextItem hit = findItem(e.getX(), e.getY());
                if (hit != null) {
                    removeItem(hit);
                }
            }
        });
    }

    /**
     * Adds a label with the given text and typeface in the middle of the view and selects it.
     */
    public void addText(Typeface typeface, String text) {
        TextItem item = new TextItem(typeface, text, textColor, textSize);
        item.center(getWidth(), getHeight());
        addItem(item);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                TextItem hit = findItem(x, y);
                select(hit);
                invalidate();
                if (hit == null) {
                    // Not on a label: the touch goes to the views below.
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentItem != null) {
                    currentItem.matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return true;
        }
        return super.onTouchEvent(event);
    }
}
