/*
 * Shows a picture through two matrices. baseMatrix fits the picture into the view, and suppMatrix
 * holds the user's zoom and pan. A pinch scales suppMatrix around the fingers, within 1x to 4x of
 * the fitted size. A one-finger drag translates it, but only while zoomed in. Every change is
 * pushed to the view as base followed by supp. A new bitmap clears the zoom, and a layout change
 * refits the base.
 */
package com.zenbefen.android.factory.pictureedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Picture of the editor: fitted into the view, zoomed with two fingers (1x to 4x) and moved with
 * one. getImageViewMatrix gives the matrix that maps picture pixels to the view.
 */
public class ImageViewTouch extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private float lastX, lastY;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Reading MSCALE_X is enough because suppMatrix only ever gets uniform scales and
                // translations.
                float current = getScale();
                float factor = detector.getScaleFactor();
                // For example, at 3.5x with a factor of 1.5 the target 5.25 is clamped to 4, so
                // the factor applied becomes 4 / 3.5, about 1.14.
                float target = Math.max(1f, Math.min(MAX_SCALE, current * factor));
                factor = target / current;
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Back at 1x the pan is dropped too, so the picture returns to its fitted place.
                if (target <= 1f) {
                    suppMatrix.reset();
                }
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A new bitmap starts unzoomed and unpanned.
        suppMatrix.reset();
        fitBase();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            fitBase();
        }
    }

    /** Fits the picture in the middle of the view, keeping its ratio. */
    private void fitBase() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        // Before layout, or for a drawable with no intrinsic size, the base stays the identity.
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float w = d.getIntrinsicWidth();
            float h = d.getIntrinsicHeight();
            // For example, a 1000x500 picture in a 500x500 view gets scale 0.5, becomes 500x250,
            // and is moved down by 125.
            float scale = Math.min(getWidth() / w, getHeight() / h);
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        setImageMatrix(getImageViewMatrix());
    }

    private float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * The matrix that shows the picture: fit to view, then the user's zoom and move.
     */
    public Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        // Applying supp after base puts zoom and pan in view coordinates, which matches the focus
        // points and finger deltas.
        displayMatrix.postConcat(suppMatrix);
        // A copy is returned so callers cannot change displayMatrix.
        return new Matrix(displayMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning is skipped during a pinch or with several fingers down, so the two
                // gestures do not fight.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && getScale() > 1f) {
                    suppMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, tracking continues from the remaining one, so the next move
                // does not jump by the distance between the fingers.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
        }
        // Every event is consumed so the whole gesture keeps arriving here.
        return true;
    }
}
