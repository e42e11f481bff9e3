/*
 * Fills a weather card's rain chart for the hours starting at offset. It rebuilds the 24-hour and
 * 48-hour choice checkboxes and copies the shown slice of times, chances and amounts. The chances
 * go to the bar chart, and the amounts go in as an overlay with a scaled maximum. It then
 * preselects the first hour and writes its summary text; picking another hour later goes through
 * ChartTouchListener with the same arrays.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.system.launcher.ios14.R;

import java.util.Locale;

public final class RainChartTask implements Runnable {
    public final boolean logScale;
    public final long[] timestamps;
    public final double[] chances;
    public final double[] amounts;
    public final HourlyBarChartView chart;
    public final Context context;
    public final CheckboxFactory container;
    public final Runnable[] clickActions;
    public final TextView summaryView;
    public final String unitSymbol;
    public final WeatherToolCard owner;
    public final int hourCount;
    public final int offset;

    public RainChartTask(WeatherToolCard weatherToolCard, int hours, CheckboxFactory viewGroup, Context context, Runnable[] actions, boolean useLogScale, long[] times, int startOffset, double[] rainChances, double[] rainAmounts, HourlyBarChartView hourlyBarChartView, TextView textView, String unit) {
        this.owner = weatherToolCard;
        this.hourCount = hours;
        this.container = viewGroup;
        this.context = context;
        this.clickActions = actions;
        this.logScale = useLogScale;
        this.timestamps = times;
        this.offset = startOffset;
        this.chances = rainChances;
        this.amounts = rainAmounts;
        this.chart = hourlyBarChartView;
        this.summaryView = textView;
        this.unitSymbol = unit;
    }

    @Override
    public final void run() {
        WeatherToolCard weatherToolCard = this.owner;
        // The two_days preference asks for 48 hours, otherwise 24, capped by the hours available,
        // e.g. 30 hours with two_days set shows 30. The arrays need at least offset plus that many
        // entries, and at least one hour, since index 0 is read below.
        int shownHours = Math.min(weatherToolCard.prefs.getBoolean("two_days", false) ? 48 : 24, this.hourCount);
        ViewGroup viewGroup = this.container;
        viewGroup.removeAllViews();
        Context context = this.context;
        // The 24-hour box is checked when 24 or fewer hours are shown; the 48-hour box exists only
        // when more than 24 hours are available.
        viewGroup.addView(CheckboxFactory.create(context, context.getString(R.string.tl_rain_24h), shownHours <= 24, new TwoDaysChoiceListener(weatherToolCard, this.clickActions, (byte) 0)));
        if (this.hourCount > 24) {
            viewGroup.addView(CheckboxFactory.create(context, context.getString(R.string.tl_rain_48h), shownHours > 24, new TwoDaysChoiceListener(weatherToolCard, this.clickActions, (byte) 1)));
        }
        long[] shownTimes = new long[shownHours];
        double[] shownChances = new double[shownHours];
        double[] shownAmounts = new double[shownHours];
        // The overlay maximum starts at 0.04 on a log scale or 1.0 otherwise, so small amounts do
        // not fill the chart; NaN amounts leave it unchanged.
        double maxAmount = this.logScale ? 0.04d : 1.0d;
        for (int i = 0; i < shownHours; i++) {
            int source = this.offset + i;
            shownTimes[i] = this.timestamps[source];
            shownChances[i] = this.chances[source];
            shownAmounts[i] = this.amounts[source];
            if (Double.isNaN(shownAmounts[i])) {
                maxAmount = Math.max(maxAmount, 0.0d);
            } else {
                maxAmount = Math.max(maxAmount, Math.max(maxAmount, shownAmounts[i]));
            }
        }
        HourlyBarChartView hourlyBarChartView = this.chart;
        hourlyBarChartView.setData(shownTimes, shownChances, 100.0d, new ValueFormatter((byte) 20), new ValueFormatter((byte) 21));
        // Adds 15% headroom above the largest amount, e.g. a largest amount of 2.0 gives 2.3, and
        // all amounts below 1.0 on a linear scale give 1.15.
        double scaleMax = maxAmount * 1.15d;
        if (scaleMax <= 0.0d) {
            scaleMax = 1.0d;
        }
        hourlyBarChartView.overlayValues = shownAmounts;
        hourlyBarChartView.overlayMaxValue = scaleMax;
        hourlyBarChartView.invalidate();
        String unit = this.unitSymbol;
        TextView textView = this.summaryView;
        hourlyBarChartView.pickListener = new ChartTouchListener(weatherToolCard, textView, shownTimes, shownChances, shownAmounts, unit, this.logScale);
        hourlyBarChartView.selectedIndex = 0;
        hourlyBarChartView.invalidate();
        long firstTime = shownTimes[0];
        Object[] objArr = new Object[1];
        double firstChance = shownChances[0];
        double firstAmount = shownAmounts[0];
        // Negative chances are shown as 0, and the chance is rounded to a whole percent, e.g. 37.6
        // gives "38%".
        objArr[0] = Double.valueOf(Math.max(0.0d, firstChance));
        textView.setText(weatherToolCard.getContext().getString(R.string.tl_rain_picked, weatherToolCard.formatTimeLabel(firstTime), String.format(Locale.getDefault(), "%.0f%%", objArr), WeatherToolCard.formatWithUnit(firstAmount, unit, this.logScale)));
    }
}
