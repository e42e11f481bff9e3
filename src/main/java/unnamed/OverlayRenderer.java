package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Declares drawing a layer onto a Canvas under a Matrix, and filling bounds into a RectF.
 */
public interface OverlayRenderer extends pu0 {
    void drawLayer(Canvas canvas, Matrix matrix, int value, ShadowSetter shadowSetter);

    void prepareBounds(RectF rectF, Matrix matrix, boolean flag);
}
