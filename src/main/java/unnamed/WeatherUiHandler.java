package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

import com.calroro.os14launcher.activity.WeatherSettings;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the device's place for the weather sheet and has the weather there fetched and stored.
 * Without the location permission it asks for it (request 53); WeatherSettings resumes the
 * waiting request (pendingWatcher) once it is granted. The newest last known fix is used when
 * there is one, otherwise one update is awaited from each enabled provider for up to 30 seconds.
 * loading is set when that wait ran out, so a late answer is dropped as a failure.
 */
public final class WeatherUiHandler {

    public static final long LOCATION_TIMEOUT_MS = 30_000L;

    public final Object activity;
    public boolean destroyed;
    public boolean loading;
    public final Object handler = new Handler(Looper.getMainLooper());
    public final Object locationListeners = new ArrayList<LocationUpdateListener>();
    public Object loadingDialog;
    public Object pendingWatcher;

    public WeatherUiHandler(WeatherSettings activity) {
        this.activity = activity;
    }

    public void requestLocation(NameWatcher watcher) {
        WeatherSettings settings = (WeatherSettings) activity;
        if (destroyed) {
            return;
        }
        if (ContextCompat.checkSelfPermission(settings, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(settings, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            pendingWatcher = watcher;
            ActivityCompat.requestPermissions(settings, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 53);
            return;
        }
        pendingWatcher = null;
        LocationManager manager = (LocationManager) settings.getSystemService(Activity.LOCATION_SERVICE);
        if (manager == null || !LocationManagerCompat.isLocationEnabled(manager)) {
            showError(R.string.weather_location_off);
            return;
        }
        ((Handler) handler).removeCallbacksAndMessages(locationListeners);
        stopUpdates();
        loading = false;
        LoadingDialog dialog = new LoadingDialog(settings);
        dialog.setMessage(settings.getString(R.string.weather_locating));
        dialog.build();
        dialog.show();
        loadingDialog = dialog;

        List<String> providers = manager.getProviders(true);
        Location newest = null;
        for (String provider : providers) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException | IllegalArgumentException ignored) {
            }
        }
        if (newest != null) {
            onLocation(newest);
            return;
        }
        ArrayList<LocationUpdateListener> listeners = (ArrayList<LocationUpdateListener>) locationListeners;
        for (String provider : providers) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                continue;
            }
            LocationUpdateListener listener = new LocationUpdateListener(this, manager);
            try {
                manager.requestLocationUpdates(provider, 0L, 0.0f, listener, Looper.getMainLooper());
                listeners.add(listener);
            } catch (SecurityException | IllegalArgumentException ignored) {
            }
        }
        if (listeners.isEmpty()) {
            showError(R.string.weather_no_location_fix);
            return;
        }
        ((Handler) handler).postAtTime(() -> {
            loading = true;
            stopUpdates();
            showError(R.string.weather_no_location_fix);
        }, locationListeners, SystemClock.uptimeMillis() + LOCATION_TIMEOUT_MS);
    }

    /** The first fix: the weather there is fetched and stored off the main thread (WeatherLookupCallback). */
    public void onLocation(Location location) {
        ((Handler) handler).removeCallbacksAndMessages(null);
        stopUpdates();
        if (destroyed) {
            return;
        }
        final double latitude = location.getLatitude();
        final double longitude = location.getLongitude();
        final WeatherLookupCallback lookup = new WeatherLookupCallback(latitude, longitude, new WeatherLookupCallback(this, latitude, longitude));
        final WeatherSettings settings = (WeatherSettings) activity;
        new Thread(() -> lookup.onResponse(DownloadDir.getCityName(settings.getApplicationContext(), latitude, longitude)), "weather-fetch").start();
    }

    public void stopUpdates() {
        ArrayList<LocationUpdateListener> listeners = (ArrayList<LocationUpdateListener>) locationListeners;
        for (LocationUpdateListener listener : listeners) {
            listener.locationManager.removeUpdates(listener);
        }
        listeners.clear();
    }

    /** Ends the wait with a message; may be called from any thread. */
    public void showError(final int messageRes) {
        ((Handler) handler).post(() -> {
            LauncherUtils3.dismissDialog((LoadingDialog) loadingDialog);
            WeatherSettings settings = (WeatherSettings) activity;
            if (!destroyed && !settings.isFinishing()) {
                ToastHelper.makeText(settings, messageRes, Toast.LENGTH_LONG).show();
            }
        });
    }

    /** The new weather is stored: the sheet shows it, and its caller learns it changed. May be called from any thread. */
    public void refresh() {
        ((Handler) handler).post(() -> {
            LauncherUtils3.dismissDialog((LoadingDialog) loadingDialog);
            WeatherSettings settings = (WeatherSettings) activity;
            if (destroyed) {
                return;
            }
            settings.settingsView.bindWeather(DownloadDir.loadWeatherData(settings));
            settings.setResult(Activity.RESULT_OK);
        });
    }
}
