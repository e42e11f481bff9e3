package unnamed;

import android.content.SharedPreferences;

/**
 * A change of the saved weather place while a weather card is shown: the air quality (0) or rain
 * (2) card loads again for the new place.
 */
public final class ToolPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final byte kind;
    public final WeatherToolCard card;

    public ToolPreferenceListener(WeatherToolCard card, byte kind) {
        this.kind = kind;
        this.card = card;
    }

    /** Kind 1: the golden-hour tool, which shows its times again for the new place. */
    public GoldenHourPanel goldenHour;

    public ToolPreferenceListener(GoldenHourPanel goldenHour, byte kind) {
        this.kind = kind;
        this.card = null;
        this.goldenHour = goldenHour;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (kind == 1) {
            goldenHour.rebuild();
            return;
        }
        if (kind == 0) {
            if (!card.locationKey().equals(card.lastLocationKey)) card.loadAirUv(false);
        } else {
            if (!card.locationKeyWithUnit().equals(card.lastLocationKey)) card.loadRain(false);
        }
    }
}
