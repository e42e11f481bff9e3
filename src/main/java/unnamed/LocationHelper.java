package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

import com.system.launcher.ios14.R;

import java.util.Locale;

/** The tools' shared place (prayer times, sun and moon): reading it and the row that changes it. */
public final class LocationHelper {
    private LocationHelper() {}

    /** The saved place, or null when none has been chosen. */
    public static GeoPlace lastLocation(Context context) {
        return BlurUtils.loadPrayerPlace(context);
    }

    /**
     * A row with the place's name and coordinates and a button that opens the place choice
     * (device location, city list, typed coordinates); onChanged runs after a new place is set.
     */
    public static LinearLayout locationRow(ToolPage page, Runnable onChanged) {
        Context context = page.getContext();
        GeoPlace place = lastLocation(context);
        String name = null;
        String detail = null;
        if (place != null) {
            name = place.isMyLocation || place.name.isEmpty() ? context.getString(R.string.ap_prayer_place_mine) : place.name;
            detail = String.format(Locale.getDefault(), "%.2f°%s, %.2f°%s", Math.abs(place.latitude),
                    place.latitude >= 0 ? "N" : "S", Math.abs(place.longitude), place.longitude >= 0 ? "E" : "W");
        }
        LinearLayout row = WeatherPlaceUtils.createPlaceRow(page, name, detail);
        // The row's last child is its button; it opens the place choice instead.
        row.getChildAt(row.getChildCount() - 1).setOnClickListener(new ActionClickListener2(page, onChanged, (byte) 15));
        return row;
    }
}
