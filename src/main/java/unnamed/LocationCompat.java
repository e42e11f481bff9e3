/*
 * Fetches a single current location for a provider and checks whether location is enabled, using
 * platform calls on newer API levels and a fallback on older ones. The fallback returns a cached
 * fix if it is under ten seconds old. Otherwise it registers a LocationWaiter for updates, ties
 * cancellation to it and arms a 30-second timeout on the waiter's handler.
 */
package unnamed;

import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.SystemClock;

import java.util.WeakHashMap;
import java.util.concurrent.Executor;

public abstract class LocationCompat
{

    static {
        new WeakHashMap<>();
    }

    public static void getCurrentLocation(LocationManager locationManager, String provider,
                                          CancellationSignal cancellationSignal,
                                          Executor executor, LocationCallback callback)
    {
        if(Build.VERSION.SDK_INT >= 30)
        {
            PathResolver.requestCurrent(locationManager, provider, cancellationSignal, executor, callback);
            return;
        }
        // An already cancelled signal throws OperationCanceledException here, before any request
        // is made.
        cancellationSignal.throwIfCanceled();
        Location lastLocation = locationManager.getLastKnownLocation(provider);
        if(lastLocation != null)
        {
            // Age is computed in milliseconds from the fix's elapsed-realtime nanos. At 50,000 ms
            // now and a fix at 45,000,000,000 ns, the age is 5,000 ms, which is fresh enough to
            // deliver on the executor.
            long elapsedMillis = SystemClock.elapsedRealtime() - lastLocation.getElapsedRealtimeNanos() / 1000000L;
            if(elapsedMillis < 10 * 1000L)
            {
                executor.execute(new LocationDeliveryRunnable(callback, lastLocation, (byte) 0));
                return;
            }
        }

        LocationWaiter locationListenerTransport = new LocationWaiter(locationManager, executor, callback);
        // Zero minimum time and zero distance ask for the first update as soon as possible, with
        // callbacks on the main looper.
        locationManager.requestLocationUpdates(provider, 0, 0, locationListenerTransport, Looper.getMainLooper());

        cancellationSignal.setOnCancelListener(new CancelListener(locationListenerTransport, (byte) 2));
        // The timeout is armed only while the waiter is not yet done, checked under the waiter's
        // own lock. 120 * 250 ms is 30,000 ms.
        synchronized (locationListenerTransport)
        {
            if (!locationListenerTransport.done){
            locationListenerTransport.timeout = new DispatchRunnable4(locationListenerTransport, (byte) 11);
            locationListenerTransport.handler.postDelayed(locationListenerTransport.timeout, 120 * 250L);
            }
        }
    }

    public static boolean isLocationEnabled(LocationManager locationManager)
    {
        if(Build.VERSION.SDK_INT >= 28) {
            return ExecutorFactory.isLocationEnabled(locationManager);
        }
        else {
            // Before API 28, location counts as enabled when either the network or the gps
            // provider is enabled.
            return locationManager.isProviderEnabled("network") || locationManager.isProviderEnabled("gps");
        }
    }
}
