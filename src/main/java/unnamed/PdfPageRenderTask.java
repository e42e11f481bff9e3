/*
 * Captures at construction everything needed to render one page region, so run() can execute later
 * on a worker thread. The finished bitmap reaches the owner through a DelayedWin that carries the
 * same generation, renderer, bitmap and clip rectangle.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;

// Runs off the main thread. Renders one page region into a new bitmap while holding the
// shared PdfRenderer's lock, then hands the bitmap back via post(). Does nothing when the
// owner's generation has changed.
public final class PdfPageRenderTask implements Runnable {
    public final RotatableView owner;
    public final int generation;
    public final int bitmapWidth, bitmapHeight;
    public final PdfRenderer pdfRenderer;
    public final int pageIndex;
    public final float scale;
    public final RectF clipRect;
    public final float offsetX, offsetY;

    public PdfPageRenderTask(RotatableView owner, int generation, int bitmapWidth, int bitmapHeight,
                             PdfRenderer pdfRenderer, int pageIndex, float scale, RectF clipRect,
                             float offsetX, float offsetY) {
        this.owner = owner;
        this.generation = generation;
        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;
        this.pdfRenderer = pdfRenderer;
        this.pageIndex = pageIndex;
        this.scale = scale;
        this.clipRect = clipRect;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void run() {
        var parent = owner;
        var gen = generation;
        var bw = bitmapWidth;
        var bh = bitmapHeight;
        var renderer = pdfRenderer;
        var pi = pageIndex;
        var sc = scale;
        var cr = clipRect;
        var ox = offsetX;
        var oy = offsetY;
        // A task queued before the owner changed renderGeneration returns here, before any bitmap
        // is allocated.
        if (gen != parent.renderGeneration) return;
        Bitmap b;
        try {
            b = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
            // A new ARGB_8888 bitmap starts transparent, so it is filled white before the page is
            // drawn.
            b.eraseColor(Color.WHITE);
            // PdfRenderer allows one open page at a time, so rendering is serialized on the
            // renderer object the tasks share.
            synchronized (renderer) {
                try (var p = renderer.openPage(pi)) {
                    // Example: pageWidth 1080 and a 540-point page give fitScale 2. With scale 1.5
                    // the matrix scales by 3, and clip left 200 with offsetX 50 shifts x by -225.
                    float fitScale = parent.pageWidth / p.getWidth();
                    var m = new Matrix();
                    m.postScale(fitScale * sc, fitScale * sc);
                    m.postTranslate(-(cr.left - ox) * sc, -(cr.top - oy) * sc);
                    p.render(b, null, m, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                }
            }
        } catch (IllegalStateException | OutOfMemoryError e) {
            return;
        }
        parent.mainHandler.post(new DelayedWin(parent, gen, pdfRenderer, b, cr, (byte) 10));
    }
}
