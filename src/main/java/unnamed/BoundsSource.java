package unnamed;

import android.graphics.RectF;

/**
 * Writes the screen bounds of something into the given rect.
 */
public interface BoundsSource {
    void fillScreenBounds(RectF rectF);
}
