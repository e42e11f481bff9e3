package unnamed;

import android.content.Context;
import android.widget.TextView;

/**
 * What an hourly chart tells when a bar is picked, written to label. Kind 0 (air quality and UV):
 * extra is a Context, airValues and uvValues the two series, airMode which one the chart shows.
 * Kind 1 (rain): airValues holds the chances, uvValues the amounts, extra the unit, airMode the
 * precise (log scale) flag.
 */
public final class ChartTouchListener {
    public final byte kind;
    public final Object card;
    public final TextView label;
    public final Object extra;
    public final long[] timestamps;
    public final boolean airMode;
    public final double[] airValues;
    public final double[] uvValues;

    public ChartTouchListener(WeatherToolCard card, TextView label, Context context, long[] timestamps, boolean airMode,
                              double[] airValues, double[] uvValues) {
        this.kind = 0;
        this.card = card;
        this.label = label;
        this.extra = context;
        this.timestamps = timestamps;
        this.airMode = airMode;
        this.airValues = airValues;
        this.uvValues = uvValues;
    }

    public ChartTouchListener(WeatherToolCard card, TextView label, long[] timestamps, double[] chances, double[] amounts,
                              String unit, boolean precise) {
        this.kind = 1;
        this.card = card;
        this.label = label;
        this.extra = unit;
        this.timestamps = timestamps;
        this.airMode = precise;
        this.airValues = chances;
        this.uvValues = amounts;
    }
}
