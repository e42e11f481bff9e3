package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

import com.system.launcher.ios14.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The launcher's own shortcuts (home items of type 7: recycle bin, hidden apps, tools...) and the
 * colours a user gave their glyph icons (key -> {glyph, background, foreground}).
 */
public final class ShortcutPrefs {
    /** Held while the "requests" list of home_shortcuts is read, merged and written (AddToHomeClickListener). */
    public static final Object LOCK = new Object();

    /** The comma-joined "requests" string as a list; empty for "". */
    public static java.util.ArrayList<String> parseRequests(String joined) {
        java.util.ArrayList<String> list = new java.util.ArrayList<>();
        for (String s : joined.split(",")) {
            if (!s.isEmpty()) list.add(s);
        }
        return list;
    }


    /** The package names the launcher's own shortcuts carry. */
    public static final Set<String> SHORTCUT_KEYS = new HashSet<>(Arrays.asList(
            "computer.this.pc", "computer.recycle.bin", "computer.theme", "computer.desktop.newfolder",
            "computer.remove_ads", "launcher_app_hidden", "launcher_app_locked", "launcher_apps_games",
            "launcher_wallpaper", "launcher_customise", "launcher_widget_setting", "launcher_spin_wheel",
            "launcher_flash", "launcher_games", "launcher_tools", "launcher_booster", "launcher_daily_checkin", "launcher_widgets"));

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

    /** Shortcut key -> {label string, built-in icon}. */
    private static final Map<String, int[]> SHORTCUTS = new HashMap<>();

    static {
        SHORTCUTS.put("computer.this.pc", new int[]{R.string.this_pc_label, R.drawable.home_ai_this_pc});
        SHORTCUTS.put("computer.recycle.bin", new int[]{R.string.recycle_bin, R.drawable.home_ai_recycle_bin});
        SHORTCUTS.put("computer.theme", new int[]{R.string.themes, R.drawable.home_ai_customise});
        SHORTCUTS.put("computer.remove_ads", new int[]{R.string.remove_ads, R.drawable.home_ai_remove_ads});
        SHORTCUTS.put("launcher_app_hidden", new int[]{R.string.hidden_apps, R.drawable.home_ai_hidden_apps});
        SHORTCUTS.put("launcher_app_locked", new int[]{R.string.locked_apps, R.drawable.home_ai_locked_apps});
        SHORTCUTS.put("launcher_apps_games", new int[]{R.string.explore_title, R.drawable.home_ai_apps_games});
        SHORTCUTS.put("launcher_wallpaper", new int[]{R.string.wallpapers, R.drawable.home_ai_wallpaper});
        SHORTCUTS.put("launcher_customise", new int[]{R.string.customize, R.drawable.home_ai_customise});
        SHORTCUTS.put("launcher_widget_setting", new int[]{R.string.launcher_settings, R.drawable.home_ai_setting});
        SHORTCUTS.put("launcher_spin_wheel", new int[]{R.string.spin_wheel, R.drawable.home_ai_spin_wheel});
        SHORTCUTS.put("launcher_flash", new int[]{R.string.flashlight, R.drawable.home_ai_flash});
        SHORTCUTS.put("launcher_games", new int[]{R.string.games_title, R.drawable.home_ai_games});
        SHORTCUTS.put("launcher_tools", new int[]{R.string.tools_title, R.drawable.home_ai_tools});
        SHORTCUTS.put("launcher_booster", new int[]{R.string.booster, R.drawable.home_ai_booster});
        SHORTCUTS.put("launcher_daily_checkin", new int[]{R.string.daily_checkin_title, R.drawable.home_ai_daily_check});
        SHORTCUTS.put("launcher_widgets", new int[]{R.string.widgets, R.drawable.widgets_desktop_icon});
    }

    /** {label string, icon drawable} of a launcher shortcut key, or null for any other key. */
    public static int[] getIconIds(Context context, String key) {
        return key == null ? null : SHORTCUTS.get(key);
    }

    /** The shown label of a launcher shortcut key, or null for any other key. */
    public static String getLabel(Context context, String key) {
        int[] ids = getIconIds(context, key);
        return ids == null ? null : context.getString(ids[0]);
    }
}
