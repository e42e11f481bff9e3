package unnamed;

/**
 * Revision of the app-icon rendering settings, part of icon cache keys (AppGroupView): a key made before a change
 * of the icon settings no longer matches after it. Bump style when icon rendering changes.
 */
public final class IconSettings {
    public static volatile int style;

    private IconSettings() {
    }
}
