package unnamed;

/**
 * The launcher's look: style (0 default, 1 dark, 2 clear, 3 bubble, 4 tinted), mode (0 light,
 * 1 dark, 2 auto), the tint's hue and intensity, and whether the system is in dark mode.
 */
public final class ThemeState {
    public final int style;
    public final int mode;
    public final float hue;
    public final float intensity;
    public final boolean darkMode;
    /** The system dark mode the look was built with. */
    public final boolean systemDark;
    /** True when the chosen mode resolves to dark: mode dark, or auto while the system is dark. */
    public final boolean dark;

    public ThemeState(int style, int mode, float hue, float intensity, boolean darkMode) {
        this.style = style;
        this.mode = mode;
        this.hue = hue;
        this.intensity = intensity;
        this.darkMode = darkMode;
        this.systemDark = darkMode;
        this.dark = mode == 1 || (mode == 2 && darkMode);
    }

    public boolean isDefaultStyle() {
        return style == 0;
    }

    public boolean isDefault() {
        return style == 0;
    }

    public boolean isTinted() {
        return style == 4;
    }

    /** The clear and bubble styles let the wallpaper show through. */
    public boolean isTranslucent() {
        return style == 2 || style == 3;
    }

    public boolean isLightMode() {
        return mode == 0;
    }

    public boolean followsSystem() {
        return mode == 2;
    }

    /** Identity of these settings for icon cache keys: two states with the same key render icons alike. */
    public String cacheKey() {
        return style + ":" + mode + ":" + hue + ":" + intensity + ":" + dark;
    }
}
