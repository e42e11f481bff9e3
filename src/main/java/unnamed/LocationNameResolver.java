/*
 * Resolves a place label for a pair of coordinates and posts a LocationNameCallback carrying it to
 * a handler. Mode 0 uses the platform Geocoder, preferring locality, then sub-admin area, then
 * admin area, and falls back to formatted coordinates. Any other mode takes the name from
 * DownloadDir.getCityName.
 */
package unnamed;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public final class LocationNameResolver implements Runnable {
   public final byte mode;
   public final Context context;
   public final double latitude;
   public final double longitude;

   public LocationNameResolver(Context context, double latitude, double longitude, byte mode) {
      this.mode = mode;
      this.context = context;
      this.latitude = latitude;
      this.longitude = longitude;
   }

   @Override
   public final void run() {
      String cityName;
      byte mode = this.mode;
      Context context = this.context;
      double latitude = this.latitude;
      double longitude = this.longitude;

      // A non-zero mode uses DownloadDir.getCityName and posts through a new main-looper
      // Handler. Note that the callback's constructor argument order differs here.
      if (mode != 0) {
         cityName = DownloadDir.getCityName(context, latitude, longitude);
         (new Handler(Looper.getMainLooper())).post(new LocationNameCallback(context, latitude, longitude, cityName));
      } else {
         String name = null;
         // Without a geocoder, name stays null and the coordinate label is used.
         if (Geocoder.isPresent()) {
            try {
               Geocoder geocoder = new Geocoder(context, Locale.getDefault());
               // Only one result is requested, and any exception from the lookup is swallowed so
               // the coordinate fallback applies.
               List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
               if (addresses != null && !addresses.isEmpty()) {
                  Address address = addresses.get(0);
                  if (address.getLocality() != null) {
                     name = address.getLocality();
                  } else if (address.getSubAdminArea() != null) {
                     name = address.getSubAdminArea();
                  } else {
                     // getAdminArea can also return null, which again leads to the coordinate
                     // label.
                     name = address.getAdminArea();
                  }
               }
            } catch (Exception exception) {
            }
         }

         // Fall back to the raw coordinates when no place name is known
         String label = name == null
               ? String.format(Locale.getDefault(), "%.2f, %.2f", Double.valueOf(latitude), Double.valueOf(longitude)) : name;

         // The fallback label has two decimals in the default locale; 10.126 and -3.5 give "10.13,
         // -3.50" where the decimal separator is a dot. It is posted through the shared
         // WeatherPlaceUtils.mainHandler rather than a new Handler.
         Handler handler = WeatherPlaceUtils.mainHandler;
         handler.post(new LocationNameCallback(context, label, latitude, longitude));
      }
   }
}
