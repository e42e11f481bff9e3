package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

/**
 * Holds a launcher widget's view and clips its drawing to this layout's bounds, scaled about the
 * centre by clipScale (1 keeps the whole bounds).
 */
public final class ClippedLayout extends FrameLayout {
    public float clipScale = 1.0f;

    public ClippedLayout(Context context) {
        super(context);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        float insetX = getWidth() * (1.0f - clipScale) / 2.0f;
        float insetY = getHeight() * (1.0f - clipScale) / 2.0f;
        canvas.save();
        canvas.clipRect(insetX, insetY, getWidth() - insetX, getHeight() - insetY);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
