/*
 * Each onDraw paints the page in layers. First comes a light grey fill, then the bitmap if there
 * is one, then a dark band along the bottom with the centred number, and last an accent-coloured
 * frame when selected.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/** A page of the document scanner's strip: its thumbnail (grey until loaded), number and selection frame. */
public final class PageThumbView extends View {
    public final Bitmap bitmap;
    public final int number;
    public final boolean selected;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF rect = new RectF();

    public PageThumbView(Context context, Bitmap bitmap, int number, boolean selected) {
        super(context);
        this.bitmap = bitmap;
        this.number = number;
        this.selected = selected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sizes are in dp and are scaled by density. At density 2, for example, the band is 32 px
        // tall, the text 22 px and the frame 6 px.
        float d = getResources().getDisplayMetrics().density;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFE0E0E0);
        canvas.drawRect(rect, paint);
        // A null source rect draws the whole bitmap, stretched to fill the view without keeping
        // its aspect ratio.
        if (bitmap != null) canvas.drawBitmap(bitmap, null, rect, paint);
        paint.setColor(0x99000000);
        canvas.drawRect(0, getHeight() - 16 * d, getWidth(), getHeight(), paint);
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(11 * d);
        paint.setTextAlign(Paint.Align.CENTER);
        // The baseline sits 4 dp above the bottom, inside the 16 dp band.
        canvas.drawText(String.valueOf(number), getWidth() / 2f, getHeight() - 4 * d, paint);
        if (selected) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3 * d);
            paint.setColor(DisplayUtils.accentColor(getContext()));
            // Insetting by half the 3 dp stroke keeps the frame wholly inside the view. The rect
            // is reset at the start of every draw, so the inset does not build up.
            rect.inset(1.5f * d, 1.5f * d);
            canvas.drawRect(rect, paint);
        }
    }
}
