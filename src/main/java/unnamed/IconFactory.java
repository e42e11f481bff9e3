package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/** App-icon style plates for the launcher's own widgets in the widget picker. */
public final class IconFactory {
    /** Corner radius of a plate as a fraction of its size. */
    public static final float CORNER = 0.225F;

    private IconFactory() {
    }

    /** A size × size rounded plate of color; outlined adds a faint edge so a white plate shows on white. */
    public static void drawBackground(Canvas canvas, int size, int color, boolean outlined) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        RectF rect = new RectF(0f, 0f, size, size);
        float radius = size * CORNER;
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (outlined) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Math.max(1f, size / 54f));
            paint.setColor(0x1F000000);
            rect.inset(paint.getStrokeWidth() / 2f, paint.getStrokeWidth() / 2f);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }

    /**
     * A 54dp plate of plateColor with the drawable glyph centred at scale of the plate; the glyph is
     * drawn white unless keepColors is set.
     */
    public static Drawable createTintedIcon(Context context, int plateColor, int glyphRes, float scale, boolean keepColors) {
        int size = Math.round(54.0F * context.getResources().getDisplayMetrics().density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawBackground(canvas, size, plateColor, plateColor == -1);
        Drawable glyph = context.getDrawable(glyphRes);
        if (glyph != null) {
            glyph = glyph.mutate();
            int glyphSize = Math.round(size * scale);
            int inset = (size - glyphSize) / 2;
            glyph.setBounds(inset, inset, inset + glyphSize, inset + glyphSize);
            if (!keepColors) {
                glyph.setColorFilter(new PorterDuffColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN));
            }
            glyph.draw(canvas);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
