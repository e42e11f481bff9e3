/*
 * setGeometry stores the circle's centre, radius, stroke width and colour, and drawBackground
 * strokes that circle; before setGeometry runs, the circle has zero radius at the origin.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/** The cord the tasbih beads sit on: a soft ring of the bead colour. */
public final class BeadBackgroundRenderer {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float cx;
    public float cy;
    public float radius;

    public BeadBackgroundRenderer(Context context) {
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setGeometry(float cx, float cy, float radius, float width, int color) {
        this.cx = cx;
        this.cy = cy;
        this.radius = radius;
        paint.setStrokeWidth(width);
        // Keeps the RGB and forces alpha to 0x22 (34 of 255, about 13%); e.g. 0xFF3366CC becomes
        // 0x223366CC.
        paint.setColor((color & 0x00FFFFFF) | 0x22000000);
    }

    public void drawBackground(Canvas canvas) {
        canvas.drawCircle(cx, cy, radius, paint);
    }
}
