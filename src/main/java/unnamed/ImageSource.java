/*
 * An abstract image source that yields a drawable and a URI. By default the size hints are -1 and
 * the aspect ratio is 1.0.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class ImageSource {
    public abstract Drawable createDrawable();

    public abstract Uri getUri();

    public int getWidthHint() {
        return -1;
    }

    public int getHeightHint() {
        return -1;
    }

    public double aspectRatio() {
        return 1.0;
    }
}
