/*
 * Layer drawable that draws its layers with a rectangle cut out of them: setClipRect stores the
 * hole in the state, and drawLayers clips it out unless it is empty. mutate gives this drawable a
 * new ClipDrawableState built from the current one.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class ClipDrawable2 extends LayerStateDrawable {
    public static final int CLIP_NONE = 0;
    public ClipDrawableState state;

    @Override
    public final Drawable mutate() { state = new ClipDrawableState(state); return this; }
    public final void setClipRect(float l, float t, float r, float b) {
        RectF rect = state.clipRect;
        // Invalidates only when the rectangle actually changes.
        if (l != rect.left || t != rect.top || r != rect.right || b != rect.bottom) { rect.set(l, t, r, b); invalidateSelf(); }
    }
    @Override
    public final void drawLayers(Canvas canvas) {
        if (state.clipRect.isEmpty()) super.drawLayers(canvas);
        else { canvas.save(); canvas.clipOutRect(state.clipRect); super.drawLayers(canvas); canvas.restore(); }
    }

    public ClipDrawable2(LayerState layerState) {
        super(layerState);
    }
}
