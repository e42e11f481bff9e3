/*
 * Passes each location update it receives straight to the weather helper's onLocation. It keeps no
 * state of its own, so any one-update behaviour has to come from the helper or from how the
 * listener is registered.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/** Waits for one location update from one provider for the weather sheet's location helper. */
public final class LocationUpdateListener implements LocationListener {

    public final WeatherUiHandler helper;
    public final android.location.LocationManager locationManager;

    public LocationUpdateListener(WeatherUiHandler helper, android.location.LocationManager locationManager) {
        this.helper = helper;
        this.locationManager = locationManager;
    }

    @Override
    public void onLocationChanged(Location location) {
        helper.onLocation(location);
    }

    /**
     * Empty overrides: changes to a provider's status or its enabled state have no effect on the
     * wait.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
