/*
 * Shows ambient light readings from the light sensor. Each event updates a circular gauge with the
 * lux value and a named brightness band, and tracks the lowest and highest readings seen; a reset
 * button clears both.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.Locale;

/** Ambient light meter: lux gauge + min/max readouts. */
public final class LightMeterView extends SensorToolPanel {

    public final CircularProgressView lightGauge;
    public final TextView minLabel;
    public final TextView maxLabel;

    /**
     * Starts at Float.MAX_VALUE so that the first reading becomes the minimum.
     */
    public float minLux = Float.MAX_VALUE;
    public float maxLux;

    public LightMeterView(ToolActivity activity) {
        super(activity);
        setSensorType(Sensor.TYPE_LIGHT);

        ScrollView scroll = new ScrollView(activity);
        LinearLayout body = LayoutFactory.linearLayout(activity, LinearLayout.VERTICAL);
        body.setPadding(dp(16), dp(8), dp(16), dp(24));
        scroll.addView(body);
        addView(scroll);

        lightGauge = new CircularProgressView(activity);
        body.addView(lightGauge);

        LinearLayout row = ParcelWriter.createRow(activity);
        body.addView(row);
        TextView tMn = ViewFactory2.addRow(row, activity.getString(R.string.tool_light_min));
        maxLabel = ViewFactory2.addRow(row, activity.getString(R.string.tool_light_max));
        minLabel = tMn;
        LayoutFactory.finishRow(row);

        LinearLayout controls = new LinearLayout(activity);
        controls.setGravity(Gravity.CENTER);
        controls.setPadding(0, dp(12), 0, 0);
        // Reset restores the starting extremes. The min and max labels keep their text until the
        // next sensor event.
        View reset = ParcelWriter.createButton(activity, activity.getString(R.string.tool_level_reset), v -> {
            minLux = Float.MAX_VALUE;
            maxLux = 0f;
        });
        controls.addView(reset);
        body.addView(controls);

        body.addView(ViewFactory2.createHint(activity, activity.getString(R.string.tool_light_note)));
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        float lux = event.values[0];
        minLux = Math.min(minLux, lux);
        maxLux = Math.max(maxLux, lux);

        // Readings below 1 lx map to 0, and 1000 lx gives 3 / 5 = 0.6. Readings above 100000 lx
        // give values over 1.
        float p = (float) (Math.log10(Math.max(1f, lux)) / 5.0); // 0..1 across ~100k lx
        String luxText = String.format(Locale.getDefault(), "%.0f", lux);
        String level;
        // Each band is bounded above, exclusive: 150 lx is dim, while 200 lx is already indoor.
        if (lux < 10f) {
            level = getContext().getString(R.string.tool_light_dark);
        } else if (lux < 200f) {
            level = getContext().getString(R.string.tool_light_dim);
        } else if (lux < 1000f) {
            level = getContext().getString(R.string.tool_light_indoor);
        } else if (lux < 10000f) {
            level = getContext().getString(R.string.tool_light_bright);
        } else {
            level = getContext().getString(R.string.tool_light_sun);
        }
        // The band name is then formatted into the unit string resource.
        level = getContext().getString(R.string.tool_light_unit, level);
        int color = getContext().getColor(R.color.tg_tool_light);

        lightGauge.update(p, color, luxText, level);
        minLabel.setText(String.format(Locale.getDefault(), "%.0f lx", minLux));
        maxLabel.setText(String.format(Locale.getDefault(), "%.0f lx", maxLux));
    }
}
