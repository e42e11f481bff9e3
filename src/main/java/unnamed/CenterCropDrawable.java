/*
 * A BitmapDrawable whose behavior depends on a kind byte: kind 4 draws the bitmap center-cropped
 * to its bounds, and other kinds draw as the base class does. Kinds 0–3 and 5 report no intrinsic
 * size, while kind 4 and unknown kinds report the bitmap's size.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

public final class CenterCropDrawable extends BitmapDrawable {
    public final byte kind;

    public CenterCropDrawable(Resources resources, Bitmap bitmap, byte kind) {
        super(resources, bitmap);
        this.kind = kind;
    }

    @Override // android.graphics.drawable.BitmapDrawable, android.graphics.drawable.Drawable
    public void draw(Canvas canvas) {
        switch (this.kind) {
            case 4:
                Bitmap bitmap = getBitmap();
                Rect bounds = getBounds();
                // A null bitmap or empty bounds draws nothing.
                if (bitmap != null && !bounds.isEmpty()) {
                    float width = (float) bounds.width() / bitmap.getWidth();
                    float height = (float) bounds.height() / bitmap.getHeight();
                    // Scaling by the larger ratio makes the bitmap cover the bounds and crop the
                    // other axis. For 200×100 bounds and a 100×100 bitmap the scale is 2 and the
                    // image becomes 200×200. The y shift is (100 − 200) / 2 = −50, which hides 50
                    // px top and bottom.
                    float max = Math.max(width, height);
                    int save = canvas.save();
                    canvas.translate(bounds.left + ((bounds.width() - (bitmap.getWidth() * max)) / 2.0f), bounds.top + ((bounds.height() - (bitmap.getHeight() * max)) / 2.0f));
                    canvas.scale(max, max);
                    canvas.drawBitmap(bitmap, 0.0f, 0.0f, getPaint());
                    // Restores the canvas to its state before the translate, so the transform does
                    // not reach later drawing.
                    canvas.restoreToCount(save);
                    return;
                }
                return;
            default:
                super.draw(canvas);
                return;
        }
    }

    @Override // android.graphics.drawable.BitmapDrawable, android.graphics.drawable.Drawable
    public int getIntrinsicHeight() {
        // −1 is the Drawable value for having no intrinsic size.
        switch (this.kind) {
            case 0:
                return -1;
            case 1:
                return -1;
            case 2:
                return -1;
            case 3:
                return -1;
            case 4:
            default:
                return super.getIntrinsicHeight();
            case 5:
                return -1;
        }
    }

    @Override // android.graphics.drawable.BitmapDrawable, android.graphics.drawable.Drawable
    public int getIntrinsicWidth() {
        switch (this.kind) {
            case 0:
                return -1;
            case 1:
                return -1;
            case 2:
                return -1;
            case 3:
                return -1;
            case 4:
            default:
                return super.getIntrinsicWidth();
            case 5:
                return -1;
        }
    }
}
