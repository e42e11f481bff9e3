package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Draws a progress indicator's shape (circular or linear) for its drawable. */
public interface IndicatorRenderer {

    /** Moves and scales the canvas for the bounds; showFraction grows or shrinks it while showing or hiding. */
    void adjustCanvas(Canvas canvas, Rect bounds, float showFraction, boolean showing, boolean hiding);

    /** The track from start to end (fractions), in color at alpha, with a stop indicator of stopSize. */
    void fillTrack(Canvas canvas, Paint paint, float start, float end, int color, int alpha, int stopSize);

    void fillIndicator(Canvas canvas, Paint paint, WatchFaceDrawState state, int alpha);

    int getPreferredSize();
}
