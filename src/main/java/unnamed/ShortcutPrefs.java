package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The launcher's own shortcuts (home items of type 7: recycle bin, hidden apps, tools...) and the
 * colours a user gave their glyph icons (key -> {glyph, background, foreground}).
 */
public final class ShortcutPrefs {

    /** The package names the launcher's own shortcuts carry. */
    public static final Set<String> SHORTCUT_KEYS = new HashSet<>(Arrays.asList(
            "computer.this.pc", "computer.recycle.bin", "computer.theme", "computer.desktop.newfolder",
            "computer.remove_ads", "launcher_app_hidden", "launcher_app_locked", "launcher_apps_games",
            "launcher_wallpaper", "launcher_customise", "launcher_widget_setting", "launcher_spin_wheel",
            "launcher_flash", "launcher_games", "launcher_tools", "launcher_booster", "launcher_daily_checkin"));

    /** Glyph key -> {glyph, background colour, foreground colour}; keys without colours use the built-in glyphs. */
    public static final Map<String, int[]> ICON_COLORS = new ConcurrentHashMap<>();

    private ShortcutPrefs() {
    }

    /** Whether pkg is one of the launcher's own shortcuts (stored with item type 7). */
    public static boolean isPackageShortcut(String pkg) {
        return pkg != null && SHORTCUT_KEYS.contains(pkg);
    }

    public static boolean hasCustomIcon(String glyphKey) {
        return glyphKey != null && ICON_COLORS.containsKey(glyphKey);
    }

    public static void setIconColors(String glyphKey, int[] colors) {
        ICON_COLORS.put(glyphKey, colors);
    }

    /** {glyph, background, foreground} for the key, or null. */
    public static int[] getIconColors(Context context, String glyphKey) {
        return glyphKey == null ? null : ICON_COLORS.get(glyphKey);
    }

    /**
     * A round icon in the background colour with a disc in the foreground colour whose diameter is
     * scale times the icon's (launcher icon size, 48 dp).
     */
    public static BitmapDrawable createColoredIcon(float scale, int background, int foreground, Context context) {
        int size = Math.max(1, Math.round(48f * context.getResources().getDisplayMetrics().density));
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(background);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(foreground);
        canvas.drawCircle(size / 2f, size / 2f, size * scale / 2f, paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /** The user's coloured icon for the key (see createColoredIcon), or null. */
    public static BitmapDrawable getIconDrawable(Context context, String glyphKey) {
        int[] colors = getIconColors(context, glyphKey);
        if (colors == null || colors.length < 3) {
            return null;
        }
        return createColoredIcon(0.6f, colors[1], colors[2] | 0xff000000, context);
    }
}
