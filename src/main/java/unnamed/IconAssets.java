package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/** The launcher's own shortcut icons ("computer.this.pc", ...) from the applied local icon pack. */
public final class IconAssets {

    private IconAssets() {
    }

    /** The applied local icon pack's id, or null when none is applied. */
    public static String findIconPack(Context context) {
        return IconPackLoader.getAppliedPack(context);
    }

    /** The pack's icon stored for key (a shortcut key or a package) and activity; null without one. */
    public static Bitmap loadBitmap(Context context, String key, String activityName) {
        return IconPackLoader.loadPackIcon(context, key, activityName);
    }

    /** Whether pack icons replace the built-in ones (a local icon pack is applied). */
    public static boolean isCustomIconsEnabled(Context context) {
        return IconPackLoader.hasLocalPack(context);
    }
}
