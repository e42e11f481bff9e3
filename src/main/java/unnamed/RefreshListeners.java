package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The weather widgets on screen, told to refresh when new weather is stored; refreshing is set
 * while a refresh started for them runs.
 */
public final class RefreshListeners {

    public static final Set<WeatherWidget> listeners = new LinkedHashSet<>();
    public static boolean refreshing;

    private RefreshListeners() {
    }

    /** Opens the weather settings, where the place is picked and the weather refreshed. */
    public static void launch(android.content.Context context) {
        context.startActivity(new android.content.Intent(context, com.calroro.os14launcher.activity.WeatherSettings.class)
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
