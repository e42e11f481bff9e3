/*
 * Turns MetricStyleData into a Notification.MetricStyle. Each MetricEntry becomes a
 * Notification.Metric whose value type is chosen by the entry's concrete spec class. The entry at
 * criticalIndex is marked critical. An unknown value type, or a TimeDifference with no time
 * source, goes to ErrorUtils.throwIllegalArgument.
 */
package unnamed;

import android.app.Notification;

import java.util.Collections;
import java.util.List;

/**
 * Builds {@link Notification.MetricStyle} instances from metric style data.
 */
public abstract class MetricStyleBuilder {

    /**
     * Constructs the Android {@link Notification.Style} implementation.
     */
    public static Notification.Style createStyle(MetricStyleData data) {
        return buildMetricStyle(data);
    }


    // Translation to android.app.Notification.MetricStyle.

    private static Notification.Metric toMetric(MetricEntry metricEntry) {
        return new Notification.Metric(
                toMetricValue(metricEntry.value),
                metricEntry.label,
                metricEntry.unit);
    }

    private static Notification.Metric.MetricValue toMetricValue(RestoreHandler value) {
        if (value instanceof TimeDifferenceSpec) {
            TimeDifferenceSpec v = (TimeDifferenceSpec) value;
            boolean isTimer = v.isTimer;
            int direction = v.format;
            // The sources are checked in this order: instant, then timeMillis, then duration. The
            // first non-null one wins. An instant or millis value gives a running timer or
            // stopwatch, and a duration gives a paused one.
            if (v.instant != null) {
                return isTimer
                        ? Notification.Metric.TimeDifference.forTimer(v.instant, direction)
                        : Notification.Metric.TimeDifference.forStopwatch(v.instant, direction);
            } else if (v.timeMillis != null) {
                return isTimer
                        ? Notification.Metric.TimeDifference.forTimer(v.timeMillis.longValue(), direction)
                        : Notification.Metric.TimeDifference.forStopwatch(v.timeMillis.longValue(), direction);
            } else if (v.duration != null) {
                return isTimer
                        ? Notification.Metric.TimeDifference.forPausedTimer(v.duration, direction)
                        : Notification.Metric.TimeDifference.forPausedStopwatch(v.duration, direction);
            }
            // The return statement after this call is reached only if throwIllegalArgument
            // returns.
            ErrorUtils.throwIllegalArgument(v, "Unexpected TimeDifference: ");
            return null;
        } else if (value instanceof FixedDateSpec) {
            FixedDateSpec v = (FixedDateSpec) value;
            return new Notification.Metric.FixedDate(v.date, v.format);
        } else if (value instanceof FixedFloatSpec) {
            FixedFloatSpec v = (FixedFloatSpec) value;
            return new Notification.Metric.FixedFloat(
                    v.value, v.unit, v.minDigits, v.maxDigits);
        } else if (value instanceof UnitValue) {
            UnitValue v = (UnitValue) value;
            return new Notification.Metric.FixedInt(v.value, v.unit);
        } else if (value instanceof FixedTextSpec) {
            FixedTextSpec v = (FixedTextSpec) value;
            return new Notification.Metric.FixedText(v.text, v.format);
        } else if (value instanceof TimeBundleValue) {
            TimeBundleValue v = (TimeBundleValue) value;
            return new Notification.Metric.FixedTime(v.time);
        }
        ErrorUtils.throwIllegalArgument(value, "Unexpected MetricValue: ");
        return null;
    }

    private static Notification.Style buildMetricStyle(MetricStyleData data) {
        Notification.MetricStyle metricStyle = new Notification.MetricStyle();
        List<MetricEntry> metrics = data.metrics;
        // Metrics are added in list order, so positions in the style match indexes in metrics. A
        // null entry would fail in toMetric, so the list holds no nulls past this loop.
        for (MetricEntry entry : Collections.unmodifiableList(metrics)) {
            metricStyle.addMetric(toMetric(entry));
        }
        // An index out of range selects null. For example, criticalIndex 3 with three metrics, or
        // -1, both select null. indexOf(null) then yields -1.
        MetricEntry metricEntry =
                ((data.criticalIndex >= 0) && (data.criticalIndex < metrics.size()))
                        ? metrics.get(data.criticalIndex)
                        : null;
        // indexOf returns the first equal entry. If entries 0 and 2 are equal and criticalIndex is
        // 2, the critical metric is set to 0.
        metricStyle.setCriticalMetric(Collections.unmodifiableList(metrics).indexOf(metricEntry));
        return metricStyle;
    }
}
