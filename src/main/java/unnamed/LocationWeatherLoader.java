/*
 * Finds a location for the weather when none is saved, using static state that every caller
 * shares: a three-minute throttle, an in-progress flag and a queue of callbacks. requestLocation
 * checks permission and the saved weather data, then queues the caller's callback. It then either
 * hands the newest last known fix to a LocationNameResolver on BackgroundTasks, or asks
 * LocationManagerCompat for a current fix with a 30-second timeout. dispatchLocationResult clears
 * the flag and the queue; only on success does it refresh every registered WeatherWidget and run
 * the queued callbacks.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;
import androidx.core.os.ExecutorCompat;

import com.calroro.os14launcher.model.weather.WeatherData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Obtains the device location for the weather, using the newest last known fix or requesting a fresh one.
 */
public abstract class LocationWeatherLoader {

    /**
     * Three minutes, which is 180000 ms, must pass between requests.
     */
    private static final long WEATHER_REFRESH_THROTTLE_MS = 3 * 60_000L;
    /** Starts old enough that the first refresh runs immediately. */
    public static long lastRequestTime = -WEATHER_REFRESH_THROTTLE_MS;
    /** True while a request is running; further callers only queue their callback. */
    public static boolean requestInProgress;
    public static final ArrayList<Runnable> pendingCallbacks = new ArrayList<>();

    /** Requests the current location unless the weather already has one; {@code callback} runs after a successful update. */
    public static void requestLocation(Context context, DelayedMove callback) {
        if (!hasLocationPermission(context)) return;
        if (hasSavedWeatherLocation(context)) return;
        long now = SystemClock.uptimeMillis();
        // Outside a running request, a call within the throttle window is dropped without queuing
        // its callback; for example, a request at 100000 ms followed by one at 200000 ms is
        // ignored, because 100000 < 180000.
        if (!requestInProgress && now - lastRequestTime < WEATHER_REFRESH_THROTTLE_MS) return;
        if (callback != null) {
            // While a request runs, the callback joins the queue and the method returns at the
            // next check, so one request serves every caller that is waiting.
            pendingCallbacks.add(callback);
        }
        if (requestInProgress) return;
        lastRequestTime = now;
        requestInProgress = true;

        Context appContext = context.getApplicationContext();
        LocationManager manager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || !LocationManagerCompat.isLocationEnabled(manager)) {
            // This failure clears the queue without running the callbacks.
            dispatchLocationResult(false);
            return;
        }

        Location lastKnown = null;
        if (hasLocationPermission(appContext)) {
            // Keeps the fix with the latest timestamp across all enabled providers; a provider
            // that throws is skipped.
            for (String provider : manager.getProviders(true)) {
                try {
                    Location loc = manager.getLastKnownLocation(provider);
                    if (loc != null && (lastKnown == null || loc.getTime() > lastKnown.getTime())) {
                        lastKnown = loc;
                    }
                } catch (SecurityException | IllegalArgumentException ignored) {
                }
            }
        }
        if (lastKnown != null) {
            LocationNameResolver resolver = new LocationNameResolver(appContext, lastKnown.getLatitude(),
                    lastKnown.getLongitude(), (byte) 1);
            // If the resolver cannot be scheduled, the request ends as a failure; otherwise the
            // request stays in progress, because this method does not dispatch a result on this
            // path.
            if (!BackgroundTasks.tryExecute(BackgroundTasks.DEFAULT, resolver)) {
                dispatchLocationResult(false);
            }
            return;
        }

        List<String> providers = manager.getProviders(true);
        String provider = null;
        // Providers are preferred in this order: network, then fused on API 31 and later, then
        // GPS, then the first enabled provider of any kind.
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && providers.contains(LocationManager.FUSED_PROVIDER)) {
            provider = LocationManager.FUSED_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (!providers.isEmpty()) {
            provider = providers.get(0);
        }
        if (provider == null) {
            dispatchLocationResult(false);
            return;
        }

        final CancellationSignal cancel = new CancellationSignal();
        final Handler timeout = new Handler(Looper.getMainLooper());
        // This flag is shared between the timeout action and the result callback.
        final boolean[] finished = new boolean[1];
        final TodoClearAction onTimeout = new TodoClearAction(finished, cancel, (byte) 26);
        // The timeout action is posted to the main looper after 30000 ms and is removed on the
        // failure paths below.
        timeout.postDelayed(onTimeout, 30_000L);

        try {
            // Permission is checked again just before the call that needs it; if it is missing,
            // the pending timeout is removed before the failure is dispatched.
            if (!hasLocationPermission(appContext)) {
                timeout.removeCallbacks(onTimeout);
                dispatchLocationResult(false);
                return;
            }
            Executor executor;
            // API 28 and later use the context's main executor, while older releases wrap a
            // main-looper Handler, so the callback runs on the main thread either way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                executor = ContextCompat.getMainExecutor(appContext);
            } else {
                executor = ExecutorCompat.create(new Handler(appContext.getMainLooper()));
            }
            LocationManagerCompat.getCurrentLocation(manager, provider, cancel, executor, new LocationResultCallback(finished, timeout, onTimeout, appContext));
        } catch (RuntimeException ignored) {
            // A runtime failure from the request marks it finished and drops the timeout, then
            // reports failure.
            finished[0] = true;
            timeout.removeCallbacks(onTimeout);
            dispatchLocationResult(false);
        }
    }

    /** Ends the running request; on success notifies the listeners and runs the queued callbacks. */
    public static void dispatchLocationResult(boolean success) {
        requestInProgress = false;
        // The queue is copied and cleared first, so a callback that calls requestLocation again
        // queues into a fresh list; the listener list is also iterated over a copy.
        ArrayList<Runnable> queued = new ArrayList<>(pendingCallbacks);
        pendingCallbacks.clear();
        if (success) {
            for (WeatherWidget w : new ArrayList<>(RefreshListeners.listeners)) {
                w.refreshWeather();
            }
            for (int i = 0; i < queued.size(); i++) {
                queued.get(i).run();
            }
        }
    }

    public static boolean hasSavedWeatherLocation(Context context) {
        WeatherData data;
        try {
            data = DownloadDir.loadWeatherData(context);
        } catch (RuntimeException ignored) {
            return false;
        }
        // A latitude and longitude that are both 0 count as no saved location, and so does a load
        // that throws.
        return data != null && (data.lat != 0 || data.lon != 0);
    }

    public static boolean hasLocationPermission(Context context) {
        // Either coarse or fine location permission is enough.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
