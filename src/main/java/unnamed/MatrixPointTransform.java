/*
 * Maps one x, y pair stored in a float array through a matrix in place.
 */
package unnamed;

import android.graphics.Matrix;

public final class MatrixPointTransform extends FloatArrayBase {
    /**
     * values must have an element at i + 1; the pair is copied into layoutResult.points, mapped by
     * layoutResult.matrix, packed into a long and written back, with x from the high half and y
     * from the low half.
     */
    public final void transform(LayoutResult layoutResult, int i) {
        float[] fArr = this.values;
        float f = fArr[i];
        int i2 = i + 1;
        float f2 = fArr[i2];
        float[] fArr2 = (float[]) layoutResult.points;
        fArr2[0] = f;
        fArr2[1] = f2;
        ((Matrix) layoutResult.matrix).mapPoints(fArr2);
        long a = FloatBits.pack(fArr2[0], fArr2[1]);
        fArr[i] = Float.intBitsToFloat((int) (a >> 32));
        fArr[i2] = Float.intBitsToFloat((int) (a & 4294967295L));
    }

    public MatrixPointTransform(float[] fArr) {
        super(fArr);
    }
}
