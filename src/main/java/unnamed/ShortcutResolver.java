package unnamed;

import android.content.Context;

/** The launcher's own shortcuts (This PC, recycle bin, ...): their label in the current language. */
public final class ShortcutResolver {
    private ShortcutResolver() {
    }

    public static boolean isResolvable(String pkg) {
        return indexOf(pkg) >= 0;
    }

    /** The label for the shortcut, or null when it has none. */
    public static String resolveLabel(Context context, String pkg) {
        int index = indexOf(pkg);
        if (index < 0 || index >= EnglishKeys.keyLabelIds.length) {
            return null;
        }
        return context.getString(EnglishKeys.keyLabelIds[index]);
    }

    private static int indexOf(String pkg) {
        if (pkg == null) {
            return -1;
        }
        String[] keys = EnglishKeys.GESTURE_KEYS;
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].equals(pkg)) {
                return i;
            }
        }
        return -1;
    }
}
