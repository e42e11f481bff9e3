/*
 * Adapts WallpaperManager's colour-change listener to a ColorsCallback, passing the colours and
 * flags through unchanged.
 */
package unnamed;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Context;

/** Registered with the WallpaperManager; passes each colour change on to a ColorsCallback. */
public final class WallpaperColorsListener implements WallpaperManager.OnColorsChangedListener {
    public final ColorsCallback callback;
    public final Context context;

    public WallpaperColorsListener(ColorsCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onColorsChanged(WallpaperColors colors, int which) {
        // which holds WallpaperManager's FLAG_SYSTEM and FLAG_LOCK bits for the wallpaper that
        // changed.
        callback.onColorsChanged(colors, which);
    }
}
