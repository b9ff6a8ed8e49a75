package com.zenbefen.android.factory.pictureedit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * One sticker of a StickerView: its bitmap and the matrix that places the bitmap in the view
 * (move, scale and rotation around its centre).
 */
public class StickerItem extends LayerItem {

    /** Radius of the delete (top left) and rotate (bottom right) handles. */
    static final float HANDLE_RADIUS = 24;

    public Bitmap bitmap;

    private final RectF srcRect = new RectF();
    private final float[] corners = new float[8];
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Places the bitmap centred in a viewWidth x viewHeight view, at most half the view wide.
     */
    public void init(Bitmap bitmap, int viewWidth, int viewHeight) {
        this.bitmap = bitmap;
        srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        float scale = 1f;
        if (viewWidth > 0 && bitmap.getWidth() > viewWidth / 2) {
            scale = (viewWidth / 2f) / bitmap.getWidth();
        }
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - bitmap.getWidth() * scale) / 2f, (viewHeight - bitmap.getHeight() * scale) / 2f);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xffffffff);
        framePaint.setStrokeWidth(2);
        handlePaint.setColor(0xffff5a5a);
    }

    /** The four corners in view coordinates: top left, top right, bottom right, bottom left. */
    float[] getCorners() {
        float[] src = {srcRect.left, srcRect.top, srcRect.right, srcRect.top,
                srcRect.right, srcRect.bottom, srcRect.left, srcRect.bottom};
        matrix.mapPoints(corners, src);
        return corners;
    }

    float[] getCenter() {
        float[] c = {srcRect.centerX(), srcRect.centerY()};
        matrix.mapPoints(c);
        return c;
    }

    @Override
    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return srcRect.contains(p[0], p[1]);
    }

    boolean onDeleteHandle(float x, float y) {
        float[] c = getCorners();
        return isSelected && distance(x, y, c[0], c[1]) <= HANDLE_RADIUS * 1.5f;
    }

    boolean onRotateHandle(float x, float y) {
        float[] c = getCorners();
        return isSelected && distance(x, y, c[4], c[5]) <= HANDLE_RADIUS * 1.5f;
    }

    /**
     * Turns and scales the sticker around its centre so that the rotate handle follows the finger
     * from (lastX, lastY) to (x, y).
     */
    void rotateAndScale(float lastX, float lastY, float x, float y) {
        float[] center = getCenter();
        float oldLen = distance(lastX, lastY, center[0], center[1]);
        float newLen = distance(x, y, center[0], center[1]);
        if (oldLen == 0) {
            return;
        }
        float scale = newLen / oldLen;
        double oldAngle = Math.atan2(lastY - center[1], lastX - center[0]);
        double newAngle = Math.atan2(y - center[1], x - center[0]);
        matrix.postScale(scale, scale, center[0], center[1]);
        matrix.postRotate((float) Math.toDegrees(newAngle - oldAngle), center[0], center[1]);
    }

    @Override
    void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
        if (isSelected) {
            float[] c = getCorners();
            for (int i = 0; i < 4; i++) {
                int j = (i + 1) % 4;
                canvas.drawLine(c[i * 2], c[i * 2 + 1], c[j * 2], c[j * 2 + 1], framePaint);
            }
            canvas.drawCircle(c[0], c[1], HANDLE_RADIUS, handlePaint);
            canvas.drawCircle(c[4], c[5], HANDLE_RADIUS, handlePaint);
        }
    }

    static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x1 - x2, y1 - y2);
    }
}
