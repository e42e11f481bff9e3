/*
 * Geocodes the place name typed into the weather place dialog and saves the first match's
 * latitude, longitude and name to the weather place preferences. The lookup runs on
 * WeatherPlaceUtils.executor because Geocoder blocks, and the result is handed to
 * WeatherPlaceUtils.mainHandler, where a toast can be shown or the preferences written.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.system.launcher.ios14.R;

import java.util.List;
import java.util.Locale;

/**
 * The search button of the weather place dialog: looks the typed name up in the background and
 * stores the first match as the weather tools' place.
 */
public final class PlaceSearchListener implements DialogInterface.OnClickListener {
    public final TextInputLayout input;
    public final Context context;

    public PlaceSearchListener(TextInputLayout input, Context context) {
        this.input = input;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EditText field = input.getEditText();
        // A missing edit text is treated like empty input; blank input does nothing at all.
        final String query = field == null ? "" : field.getText().toString().trim();
        if (query.isEmpty()) return;
        // The application context is used inside both Runnables instead of the dialog's context.
        final Context appContext = context.getApplicationContext();
        WeatherPlaceUtils.executor.execute(new Runnable() {
            @Override
            public void run() {
                Address found = null;
                if (Geocoder.isPresent()) {
                    try {
                        // Asks for at most one result; only the first is used.
                        List<Address> list = new Geocoder(appContext, Locale.getDefault()).getFromLocationName(query, 1);
                        if (list != null && !list.isEmpty()) found = list.get(0);
                    } catch (Exception e) {
                        found = null;
                    }
                }
                final Address address = found;
                WeatherPlaceUtils.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (address == null) {
                            Toast.makeText(appContext, R.string.weather_place_none, Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The saved name falls back from locality to feature name to the typed
                        // text.
                        String name = address.getLocality() != null ? address.getLocality()
                                : address.getFeatureName() != null ? address.getFeatureName() : query;
                        // Coordinates are stored as floats, and apply writes the preferences in
                        // the background.
                        WeatherPlaceUtils.placePreferences(appContext).edit()
                                .putFloat("place_lat", (float) address.getLatitude())
                                .putFloat("place_lon", (float) address.getLongitude())
                                .putString("place_name", name).apply();
                    }
                });
            }
        });
    }
}
