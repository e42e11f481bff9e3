package unnamed;

/**
 * The colour theme of the tools and content screens. Screens that read it take the single shared
 * instance, DEFAULT (also reached as INSTANCE).
 */
public final class ThemeColorScheme {

    public static final ThemeColorScheme DEFAULT = new ThemeColorScheme();
    public static final ThemeColorScheme INSTANCE = DEFAULT;

    private ThemeColorScheme() {
    }
}
