package unnamed;

/**
 * One slot of the widget's forecast rows: an hour or a day label, its temperature, the day's low
 * (daily rows only) and an icon resource (0 = none).
 */
public final class ForecastItem {
    public String label = "";
    public String temperature = "";
    public String low = "";
    public int iconRes = 0;
}
