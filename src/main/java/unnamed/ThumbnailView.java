package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.system.launcher.ios14.R;

/**
 * A small rounded thumbnail: the bitmap cropped to fill the square, or a plain tile while it is
 * still loading (null). kind 1 rounds the corners, 0 draws it square.
 */
public final class ThumbnailView extends View {
    public final Bitmap bitmap;
    public final byte kind;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Path clip = new Path();
    public final RectF bounds = new RectF();
    public final Rect source = new Rect();

    public ThumbnailView(Context context, Bitmap bitmap, byte kind) {
        super(context);
        this.bitmap = bitmap;
        this.kind = kind;
    }

    @Override
    public void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        if (kind != 0) {
            float radius = getWidth() * 0.15f;
            clip.reset();
            clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        if (bitmap == null) {
            canvas.drawColor(getContext().getColor(R.color.tg_sheet_cell));
            return;
        }
        // Centre crop: the largest centred part of the bitmap with the view's aspect ratio.
        float viewRatio = bounds.width() / Math.max(1f, bounds.height());
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (w > h * viewRatio) {
            int cw = Math.round(h * viewRatio);
            source.set((w - cw) / 2, 0, (w + cw) / 2, h);
        } else {
            int ch = Math.round(w / viewRatio);
            source.set(0, (h - ch) / 2, w, (h + ch) / 2);
        }
        canvas.drawBitmap(bitmap, source, bounds, paint);
    }
}
