package unnamed;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/** Reads the parts of the configuration the app follows. */
public final class ConfigReader {

    /** The current snapshot: ConfigState.current itself when nothing it holds has changed. */
    public static ConfigSnapshot read(Context context) {
        Configuration config = context.getResources().getConfiguration();
        Locale locale = config.getLocales().isEmpty() ? Locale.getDefault() : config.getLocales().get(0);
        ConfigSnapshot snapshot = new ConfigSnapshot(config.uiMode & Configuration.UI_MODE_NIGHT_MASK,
                config.fontScale, config.densityDpi, locale);
        ConfigSnapshot current = ConfigState.current;
        return snapshot.sameAs(current) ? current : snapshot;
    }
}
