/*
 * Draws tool.progressLabel fitted and centred when it holds a Bitmap that is not recycled, and
 * draws nothing otherwise.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/** The watermark tool's preview: the marked photo, fitted and centred. */
public final class WatermarkPreviewView extends View {
    public final MultiModeToolView tool;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final RectF bounds = new RectF();

    public WatermarkPreviewView(Context context, MultiModeToolView tool) {
        super(context);
        this.tool = tool;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Object preview = tool.progressLabel;
        if (!(preview instanceof Bitmap) || ((Bitmap) preview).isRecycled()) {
            return;
        }
        Bitmap bitmap = (Bitmap) preview;
        float pad = 12 * getResources().getDisplayMetrics().density;
        // The scale fits the bitmap inside the view less 12 dp on each side and keeps its aspect
        // ratio; e.g. a 1000 by 500 bitmap in a 600 by 600 view at density 3 (36 px padding) gets
        // min(0.528, 1.056) = 0.528, so 528 by 264.
        float scale = Math.min((getWidth() - 2 * pad) / bitmap.getWidth(), (getHeight() - 2 * pad) / bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        bounds.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        canvas.drawBitmap(bitmap, null, bounds, paint);
    }
}
