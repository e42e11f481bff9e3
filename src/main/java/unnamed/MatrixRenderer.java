/*
 * Base for renderers that draw onto a Canvas through a transform. Each instance owns one Matrix,
 * and one static scratch Matrix is shared by every instance.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class MatrixRenderer {
    public static final Matrix scratchMatrix = new Matrix();
    public final Matrix matrix = new Matrix();

    public abstract void drawWithMatrix(Matrix matrix,
                                         RenderParams params,
                                         int flags,
                                         Canvas canvas);
}
