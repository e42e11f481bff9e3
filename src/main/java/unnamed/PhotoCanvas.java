package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * The photo of the photo-filter tool (TabScreen): its photo, cut to the crop rectangle and drawn
 * through the chosen filter, fitted into the view. failed is set when the photo could not be read.
 */
public final class PhotoCanvas extends View {
    public final TabScreen editor;
    public boolean failed;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect src = new Rect();
    private final RectF dst = new RectF();

    public PhotoCanvas(Context context, TabScreen editor) {
        super(context);
        this.editor = editor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap photo = editor.photo;
        if (photo == null || photo.isRecycled() || failed) {
            return;
        }
        RectF c = editor.crop.rect;
        src.set(Math.round(c.left * photo.getWidth()), Math.round(c.top * photo.getHeight()),
                Math.round(c.right * photo.getWidth()), Math.round(c.bottom * photo.getHeight()));
        if (src.width() <= 0 || src.height() <= 0) {
            return;
        }
        float scale = Math.min(getWidth() / (float) src.width(), getHeight() / (float) src.height());
        float w = src.width() * scale;
        float h = src.height() * scale;
        dst.set((getWidth() - w) / 2f, (getHeight() - h) / 2f, (getWidth() + w) / 2f, (getHeight() + h) / 2f);
        paint.setColorFilter(new ColorMatrixColorFilter(TabScreen.colorMatrix(editor.tabState.selectedIndex)));
        canvas.drawBitmap(photo, src, dst, paint);
    }
}
