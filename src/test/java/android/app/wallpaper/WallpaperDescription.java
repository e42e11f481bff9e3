// Test-only stand-in for android.app.wallpaper.WallpaperDescription (API 36): Robolectric 4.18.1's
// ShadowWallpaperManager names it, and SDK 35's android-all lacks it, so WallpaperManager could not load.
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public final class WallpaperDescription {
    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
