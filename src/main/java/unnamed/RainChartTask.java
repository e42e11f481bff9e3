package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.system.launcher.ios14.R;

import java.util.Locale;

/**
 * Fills the rain chart with up to 24 or 48 hourly values, starting at offset in the input arrays.
 */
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

    public RainChartTask(WeatherToolCard weatherToolCard, int i, CheckboxFactory viewGroup, Context context, Runnable[] runnableArr, boolean z, long[] jArr, int i2, double[] dArr, double[] dArr2, HourlyBarChartView hourlyBarChartView, TextView textView, String str) {
        this.owner = weatherToolCard;
        this.hourCount = i;
        this.container = viewGroup;
        this.context = context;
        this.clickActions = runnableArr;
        this.logScale = z;
        this.timestamps = jArr;
        this.offset = i2;
        this.chances = dArr;
        this.amounts = dArr2;
        this.chart = hourlyBarChartView;
        this.summaryView = textView;
        this.unitSymbol = str;
    }

    @Override
    public final void run() {
        WeatherToolCard weatherToolCard = this.owner;
        // For example, with "two_days" set and hourCount 30, 30 hours are shown. Without it, at
        // most 24 are shown.
        int min = Math.min(weatherToolCard.prefs.getBoolean("two_days", false) ? 48 : 24, this.hourCount);
        ViewGroup viewGroup = this.container;
        viewGroup.removeAllViews();
        Context context = this.context;
        viewGroup.addView(CheckboxFactory.create(context, context.getString(R.string.tl_rain_24h), min <= 24, new TwoDaysChoiceListener(weatherToolCard, this.clickActions, (byte) 0)));
        // The 48-hour choice appears only when more than 24 hours of data exist.
        if (this.hourCount > 24) {
            viewGroup.addView(CheckboxFactory.create(context, context.getString(R.string.tl_rain_48h), min > 24, new TwoDaysChoiceListener(weatherToolCard, this.clickActions, (byte) 1)));
        }
        // offset plus the shown count must not exceed any input array's length. hourCount must be
        // at least 1, because index 0 is read below.
        long[] jArr = new long[min];
        double[] dArr = new double[min];
        double[] dArr2 = new double[min];
        // The scale floor is 0.04 for log scale and 1.0 otherwise. NaN amounts never raise it.
        double d = this.logScale ? 0.04d : 1.0d;
        for (int i2 = 0; i2 < min; i2++) {
            int i3 = this.offset + i2;
            jArr[i2] = this.timestamps[i3];
            dArr[i2] = this.chances[i3];
            dArr2[i2] = this.amounts[i3];
            if (Double.isNaN(dArr2[i2])) {
                d = Math.max(d, 0.0d);
            } else {
                d = Math.max(d, Math.max(d, dArr2[i2]));
            }
        }
        HourlyBarChartView hourlyBarChartView = this.chart;
        // Rain chances are drawn against a fixed maximum of 100.
        hourlyBarChartView.setData(jArr, dArr, 100.0d, new ValueFormatter((byte) 20), new ValueFormatter((byte) 21));
        // This adds 15% headroom above the largest amount, so a peak of 2.0 gives a scale of 2.3.
        double d2 = d * 1.15d;
        if (d2 <= 0.0d) {
            d2 = 1.0d;
        }
        hourlyBarChartView.overlayValues = dArr2;
        hourlyBarChartView.overlayMaxValue = d2;
        hourlyBarChartView.invalidate();
        String str = this.unitSymbol;
        TextView textView = this.summaryView;
        hourlyBarChartView.pickListener = new ChartTouchListener(weatherToolCard, textView, jArr, dArr, dArr2, str, this.logScale);
        // The first hour is preselected so the summary shows it immediately.
        hourlyBarChartView.selectedIndex = 0;
        hourlyBarChartView.invalidate();
        long j = jArr[0];
        Object[] objArr = new Object[1];
        double d3 = dArr[0];
        double d4 = dArr2[0];
        // A negative chance is shown as 0, and chances are rounded to whole percent, so 37.6 shows
        // as "38%".
        objArr[0] = Double.valueOf(Math.max(0.0d, d3));
        textView.setText(weatherToolCard.getContext().getString(R.string.tl_rain_picked, weatherToolCard.formatTimeLabel(j), String.format(Locale.getDefault(), "%.0f%%", objArr), WeatherToolCard.formatWithUnit(d4, str, this.logScale)));
    }
}
