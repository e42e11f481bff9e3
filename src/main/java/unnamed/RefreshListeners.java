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
}
