package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * What the weather widget draws: built whole by refreshWeather and then swapped in. Texts start
 * empty and iconRes 0 (no icon) until data arrives.
 */
public final class WeatherState {
    public String title = "";
    public String temperature = "";
    public String description = "";
    public String highLow = "";
    public int iconRes = 0;
    public final List<ForecastItem> hourlyItems = new ArrayList<>();
    public final List<ForecastItem> dailyItems = new ArrayList<>();
}
