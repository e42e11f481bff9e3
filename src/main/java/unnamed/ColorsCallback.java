package unnamed;

import android.app.WallpaperColors;

/** Told when the wallpaper's colours change (which: FLAG_SYSTEM and/or FLAG_LOCK). */
public interface ColorsCallback {
    void onColorsChanged(WallpaperColors colors, int which);
}
