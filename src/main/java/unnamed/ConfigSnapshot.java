package unnamed;

import java.util.Locale;

/** The parts of the configuration the app reacts to; one instance per distinct value. */
public final class ConfigSnapshot {
    public final int uiMode;
    public final float fontScale;
    public final int densityDpi;
    public final Locale locale;

    public ConfigSnapshot(int uiMode, float fontScale, int densityDpi, Locale locale) {
        this.uiMode = uiMode;
        this.fontScale = fontScale;
        this.densityDpi = densityDpi;
        this.locale = locale;
    }

    public final boolean sameAs(ConfigSnapshot other) {
        return other != null && uiMode == other.uiMode && fontScale == other.fontScale
                && densityDpi == other.densityDpi && locale.equals(other.locale);
    }
}
