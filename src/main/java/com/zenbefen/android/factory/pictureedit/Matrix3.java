/*
 * Holds its own copy of nine floats as a 3x3 matrix in row order. The determinant is computed by
 * cofactor expansion along the first row, and the inverse by dividing the adjugate by that
 * determinant.
 */
package com.zenbefen.android.factory.pictureedit;

/**
 * 3x3 matrix in row order, as Matrix.getValues gives it, with its inverse.
 */
public class Matrix3 {

    private final float[] data;

    public Matrix3(float[] values) {
        data = new float[9];
        // Copying means later changes to values do not affect the matrix. The array needs at least
        // nine elements.
        System.arraycopy(values, 0, data, 0, 9);
    }

    public float[] getValues() {
        float[] values = new float[9];
        System.arraycopy(data, 0, values, 0, 9);
        return values;
    }

    public float determinant() {
        return data[0] * (data[4] * data[8] - data[5] * data[7])
                - data[1] * (data[3] * data[8] - data[5] * data[6])
                + data[2] * (data[3] * data[7] - data[4] * data[6]);
    }

    /**
     * Inverse by the adjugate; a singular matrix gives the identity.
     */
    public Matrix3 inverseMatrix() {
        float det = determinant();
        // Only an exactly zero determinant takes this path.
        if (det == 0) {
            return new Matrix3(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        }
        float[] a = data;
        float[] inv = new float[9];
        // Each entry is a cofactor of the transposed position. For example, diag(2,2,1) has det 4,
        // and inv[0] = (2*1 - 0*0) / 4 = 0.5.
        inv[0] = (a[4] * a[8] - a[5] * a[7]) / det;
        inv[1] = (a[2] * a[7] - a[1] * a[8]) / det;
        inv[2] = (a[1] * a[5] - a[2] * a[4]) / det;
        inv[3] = (a[5] * a[6] - a[3] * a[8]) / det;
        inv[4] = (a[0] * a[8] - a[2] * a[6]) / det;
        inv[5] = (a[2] * a[3] - a[0] * a[5]) / det;
        inv[6] = (a[3] * a[7] - a[4] * a[6]) / det;
        inv[7] = (a[1] * a[6] - a[0] * a[7]) / det;
        inv[8] = (a[0] * a[4] - a[1] * a[3]) / det;
        return new Matrix3(inv);
    }
}
