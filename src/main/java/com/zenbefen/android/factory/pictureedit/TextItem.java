package com.zenbefen.android.factory.pictureedit;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * One text label of a LabelTextView: the text, its paint and the matrix that places it in the
 * view. Text coordinates start at the top left of the text's bounds.
 */
public class TextItem extends LayerItem {

    private static final float PADDING = 12;

    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public TextItem(Typeface typeface, String text, int color, float textSize) {
        this.text = text;
        paint.setTypeface(typeface);
        paint.setColor(color);
        paint.setTextSize(textSize);
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        bounds.set(-PADDING, -PADDING, paint.measureText(text) + PADDING, rect.height() + PADDING);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xffffffff);
        framePaint.setStrokeWidth(2);
    }

    public String getText() {
        return text;
    }

    /** Puts the text in the middle of a viewWidth x viewHeight view. */
    void center(int viewWidth, int viewHeight) {
        matrix.reset();
        matrix.postTranslate((viewWidth - bounds.width()) / 2f + PADDING, (viewHeight - bounds.height()) / 2f + PADDING);
    }

    @Override
    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return bounds.contains(p[0], p[1]);
    }

    /** Draws the label on screen, with a frame while it is selected. */
    @Override
    void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawTextOnly(canvas);
        if (isSelected) {
            canvas.drawRect(bounds, framePaint);
        }
        canvas.restore();
    }

    /**
     * Draws the label onto the full picture. imageMatrix is the matrix that shows the picture in
     * the view (picture to view); the label is in view coordinates, so its place on the picture is
     * the label matrix followed by the inverse of imageMatrix.
     */
    public void drawText(Canvas canvas, Matrix imageMatrix) {
        Matrix toImage = new Matrix();
        if (imageMatrix != null && !imageMatrix.invert(toImage)) {
            toImage.reset();
        }
        Matrix m = new Matrix(matrix);
        m.postConcat(toImage);
        canvas.save();
        canvas.concat(m);
        drawTextOnly(canvas);
        canvas.restore();
    }

    private void drawTextOnly(Canvas canvas) {
        // Baseline below the top of the bounds by the ascent.
        canvas.drawText(text, 0, -paint.ascent(), paint);
    }
}
