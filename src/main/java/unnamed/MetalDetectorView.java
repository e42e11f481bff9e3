/*
 * Shows magnetic field strength on a ring gauge, with readings for each axis and colour coding in
 * three bands. The constructor builds a scrolling column holding the gauge, an X / Y / Z row and a
 * hint. It keeps the gauge and the axis text so later updates can reach them. Each sensor event
 * computes the field magnitude, picks a colour and status text, drives the gauge, and vibrates
 * once when the strong band is entered.
 */
package unnamed;

import android.hardware.SensorEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.Locale;

public final class MetalDetectorView extends SensorToolPanel {
   public final TextView axisReadout;
   public final CircularProgressView gaugeView;
   /**
    * Remembers whether the last reading was at or above 120 µT, so the haptic pulse fires on
    * entering that band and not on every event inside it.
    */
   public boolean wasAboveThreshold;

   public MetalDetectorView(ToolActivity activity) {
      super(activity);
      // 2 is the value of Sensor.TYPE_MAGNETIC_FIELD, which fits the µT values formatted below.
      this.setSensorType(2);
      ScrollView scrollView = new ScrollView(activity);
      // Orientation 1 is vertical, so the gauge, metrics row and hint stack top to bottom.
      LinearLayout col = LayoutFactory.linearLayout(activity, 1);
      col.setPadding(this.dp(16.0F), this.dp(8.0F), this.dp(16.0F), this.dp(24.0F));
      scrollView.addView(col);
      this.addView(scrollView);
      CircularProgressView gauge = new CircularProgressView(activity);
      gauge.showTicks = true;
      gauge.lastWidth = 0;
      gauge.invalidate();
      this.gaugeView = gauge;
      col.addView(this.gaugeView);
      LinearLayout metricsRow = ParcelWriter.createRow(activity);
      col.addView(metricsRow);
      this.axisReadout = ViewFactory2.addRow(metricsRow, "X / Y / Z");
      col.addView(ViewFactory2.createHint(activity, activity.getString(R.string.tool_metal_note)));
   }

   @Override
   public final void onSensorChanged(SensorEvent event) {
      float[] values = event.values;
      float x = values[0];
      float y = values[1];
      float z = values[2];
      // Magnitude is the length of the field vector: x = 30, y = 40, z = 0 gives 50 µT, which
      // falls in the lowest band.
      float magnitude = (float)Math.sqrt((double)(z * z + (y * y + x * x)));
      int contentRes;
      int statusRes;
      // Bands are: below 70 µT none, 70 up to 120 near, and 120 and above found. The same 120
      // cut-off drives the haptic flag below.
      if (magnitude < 70.0F) {
         contentRes = R.color.tg_tool_good;
         statusRes = R.string.tool_metal_none;
      } else if (magnitude < 120.0F) {
         contentRes = R.color.tg_tool_warn;
         statusRes = R.string.tool_metal_near;
      } else {
         contentRes = R.color.tg_compass_north;
         statusRes = R.string.tool_metal_found;
      }

      boolean aboveThreshold;
      if (magnitude >= 120.0F) {
         aboveThreshold = true;
      } else {
         aboveThreshold = false;
      }

      // Vibrate once when the field first crosses the threshold
      if (aboveThreshold && !this.wasAboveThreshold) {
         this.performHapticFeedback(16);
      }

      this.wasAboveThreshold = aboveThreshold;
      String reading = String.format(Locale.getDefault(), "%.0f µT", magnitude);
      String status = this.getContext().getString(statusRes);
      int color = this.getContext().getColor(contentRes);
      // The gauge fraction is magnitude over 250, so 120 µT fills 0.48. Readings past 250 µT give
      // a fraction above 1.
      this.gaugeView.update(magnitude / 250.0F, color, reading, status);
      this.axisReadout.setText(String.format(Locale.getDefault(), "%.0f / %.0f / %.0f", x, y, z));
   }
}
