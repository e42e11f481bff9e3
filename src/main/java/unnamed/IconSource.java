package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Loads an icon on request.
 */
public interface IconSource {
    Drawable loadIcon();
}
