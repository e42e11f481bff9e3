package unnamed;

import android.graphics.Paint;

/** The look of a SpinnerDrawable: stroke width and paint, ring diameter in dp, its colours and the one shown now. */
public final class ProgressState {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float strokeWidth = 5f;
    public float diameter = 30f;
    public int[] colors = {0xFF000000};
    public int colorIndex;
    public int currentColor = 0xFF000000;

    public ProgressState() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
    }
}
