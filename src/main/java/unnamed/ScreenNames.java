package unnamed;

import android.content.Intent;

import java.util.Locale;

/** Names of the screens for the screen-view log. */
public final class ScreenNames {
    /** ThemesNewActivity's tabs by their tab_pos. */
    public static final String[] themeTabs = {"themes", "wallpapers", "ringtones", "fonts", "stickers", "profile"};

    /**
     * base, or base_value when the intent carries the extra key: a string as given, a number by its
     * value, lower-cased with spaces as underscores.
     */
    public static String nameFromIntent(Intent intent, String base, String key) {
        if (intent == null || !intent.hasExtra(key)) {
            return base;
        }
        Object value = intent.getExtras() == null ? null : intent.getExtras().get(key);
        if (value == null) {
            return base;
        }
        String text = value instanceof Enum ? ((Enum) value).name() : String.valueOf(value);
        return base + "_" + text.trim().toLowerCase(Locale.ROOT).replace(' ', '_');
    }
}
