package unnamed;

import android.content.Context;

import java.util.Locale;

/** Weather texts for display. */
public final class WeatherText {

    private WeatherText() {
    }

    /** The service's condition text ("light rain") as a label: "Light rain"; null gives "". */
    public static String localizeDescription(Context context, String description) {
        if (description == null || description.isEmpty()) {
            return "";
        }
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return description.substring(0, 1).toUpperCase(locale) + description.substring(1);
    }
}
