package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

/**
 * The GIF maker's preview: the loaded frames (GifMakerPage.frames) played in turn, each shown for
 * the page's delay, fitted in the view. The page's animation tick redraws it.
 */
public final class GifPreviewView extends View {
    public final GifMakerPage page;
    /** Reset to 0 when the frame list is refilled (DeferredUpdate kind 18); drawing picks the frame by time. */
    public int frameIndex;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public GifPreviewView(GifMakerPage page, Context context) {
        super(context);
        this.page = page;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = page.frames.size();
        if (n == 0) return;
        int index = (int) ((SystemClock.uptimeMillis() / Math.max(1, page.delayMs)) % n);
        Bitmap frame = (Bitmap) page.frames.get(index);
        if (frame == null) return;
        float pad = 16 * getResources().getDisplayMetrics().density;
        float k = Math.min((getWidth() - 2 * pad) / frame.getWidth(), (getHeight() - 2 * pad) / frame.getHeight());
        if (k <= 0) return;
        float w = frame.getWidth() * k, h = frame.getHeight() * k;
        rect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        canvas.drawBitmap(frame, null, rect, paint);
    }
}
