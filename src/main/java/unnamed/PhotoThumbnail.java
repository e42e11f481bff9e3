/*
 * The ThumbnailView is never added as a child: onSizeChanged lays it out to this view's size and
 * onDraw draws it straight into this canvas, then adds the ring on top when selected.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** A photo thumbnail of the watermark tool; the photo shown in the preview gets an accent ring. */
public final class PhotoThumbnail extends android.view.View {
    public final Bitmap bitmap;
    public final boolean selected;
    public final ThumbnailView image;
    public final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public PhotoThumbnail(Context context, Bitmap bitmap, boolean selected) {
        super(context);
        this.bitmap = bitmap;
        this.selected = selected;
        this.image = new ThumbnailView(context, bitmap, (byte) 1);
        ring.setStyle(Paint.Style.STROKE);
        // A 3 dp stroke, converted to pixels with the display density.
        ring.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        ring.setColor(DisplayUtils.accentColor(context));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        image.layout(0, 0, w, h);
    }

    @Override
    public void onDraw(Canvas canvas) {
        image.draw(canvas);
        if (selected) {
            // A stroke is centred on its path, so insetting by half its width keeps the whole ring
            // inside the view.
            float inset = ring.getStrokeWidth() / 2;
            bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
            // The corner radius follows the width, for example 15 px on a 100 px thumbnail.
            float radius = getWidth() * 0.15f;
            canvas.drawRoundRect(bounds, radius, radius, ring);
        }
    }
}
