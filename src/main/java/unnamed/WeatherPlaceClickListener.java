package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * The weather place chooser (DispatchRunnable kind 0): the tapped place of the geocoder results becomes the saved
 * weather place (the keys WeatherPlaceUtils.loadSavedPlace reads).
 */
public final class WeatherPlaceClickListener implements DialogInterface.OnClickListener {
    public final ArrayList places;
    public final Context context;

    public WeatherPlaceClickListener(ArrayList places, Context context) {
        this.places = places;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which < 0 || which >= places.size()) return;
        GeoLabel place = (GeoLabel) places.get(which);
        WeatherPlaceUtils.placePreferences(context).edit()
                .putFloat("place_lat", (float) place.latitude)
                .putFloat("place_lon", (float) place.longitude)
                .putString("place_name", place.label).apply();
        dialog.dismiss();
    }
}
