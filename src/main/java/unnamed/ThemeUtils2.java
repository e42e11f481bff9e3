package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/** What the icon theming marked on bitmaps, and small helpers of the themed icon look. */
public final class ThemeUtils2 {
    /** Icons tinted by the theme: the home screen puts a glass plate behind them. */
    public static final Map<Bitmap, Boolean> tintedBitmaps = Collections.synchronizedMap(new WeakHashMap<>());
    /** Folder icons drawn by the icon loader (the flat ones need only scaling). */
    public static final Map<Bitmap, Boolean> folderIcons = Collections.synchronizedMap(new WeakHashMap<>());

    private ThemeUtils2() {
    }

    /** Copies source into target; mode 1 rounds it out to whole pixels first. */
    public static void applyBounds(RectF source, int mode, RectF target) {
        if (mode == 1) {
            target.set((float) Math.floor(source.left), (float) Math.floor(source.top), (float) Math.ceil(source.right), (float) Math.ceil(source.bottom));
        } else {
            target.set(source);
        }
    }

    public static boolean isBlurEnabled(Context context) {
        return BlurUtils.isBlurEnabled(context);
    }

    /** Flat icons: the default style with no icon theme applied, so folder previews sit on a plain 3 x 3 grid. */
    public static boolean isFlatStyle(Context context) {
        return LauncherUtils.getConfig(context).isDefaultStyle() && LauncherPrefs.getPackageNameSetting(context) == null;
    }
}
