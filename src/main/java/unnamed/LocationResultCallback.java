package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import androidx.core.util.Consumer;

/**
 * Receives the fresh location the weather asked for: unless the 30-second timeout has already ended
 * the request, resolves the place's name off the main thread; no location ends it as failed.
 */
public final class LocationResultCallback implements Consumer<Location> {
    public final boolean[] finished;
    public final Handler timeout;
    public final Runnable onTimeout;
    public final Context context;

    public LocationResultCallback(boolean[] finished, Handler timeout, Runnable onTimeout, Context context) {
        this.finished = finished;
        this.timeout = timeout;
        this.onTimeout = onTimeout;
        this.context = context;
    }

    @Override
    public final void accept(Location location) {
        if (finished[0]) {
            return;
        }
        finished[0] = true;
        timeout.removeCallbacks(onTimeout);
        if (location == null) {
            LocationWeatherLoader.dispatchLocationResult(false);
            return;
        }
        LocationNameResolver resolver = new LocationNameResolver(context, location.getLatitude(), location.getLongitude(), (byte) 1);
        if (!BackgroundTasks.tryExecute(BackgroundTasks.DEFAULT, resolver)) {
            LocationWeatherLoader.dispatchLocationResult(false);
        }
    }
}
