package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * BaseGameView.renderBitmap's canvas for a preview (a game card's thumbnail): draws a view-sized game
 * scaled into the bitmap, and tells games (instanceof) to skip live-only parts.
 */
public final class PreviewCanvas extends Canvas {
    public final int viewWidth;
    public final int viewHeight;

    public PreviewCanvas(Bitmap bitmap, int viewWidth, int viewHeight) {
        super(bitmap);
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        if (viewWidth > 0 && viewHeight > 0) {
            scale((float) bitmap.getWidth() / viewWidth, (float) bitmap.getHeight() / viewHeight);
        }
    }
}
