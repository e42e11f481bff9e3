package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.Locale;

/**
 * The spirit level: lying flat it shows a round bubble for both axes (circularMode), held on
 * its edge a tube for the side-to-side angle. Angles are in degrees from the gravity sensor,
 * or the accelerometer without one.
 */
public final class ToggleStyle extends SensorToolPanel {

    /** Within this many degrees the surface counts as level. */
    public static final float LEVEL_DEGREES = 1.0f;

    public boolean circularMode = true;
    public float tiltX;
    public float tiltY;
    public float tiltHorizontal;
    public boolean isLevel;
    public final ToggleView levelView;
    public final TextView angleView;

    public ToggleStyle(ToolActivity activity) {
        super(activity);
        if (!registerSensor(Sensor.TYPE_GRAVITY)) {
            registerSensor(Sensor.TYPE_ACCELEROMETER);
        }
        LinearLayout column = ParcelWriter.createColumn(activity);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        column.setPadding(dp(16f), dp(16f), dp(16f), dp(16f));
        addView(column);
        levelView = new ToggleView(this, activity);
        column.addView(levelView, new LinearLayout.LayoutParams(-1, 0, 1f));
        angleView = ViewFactory2.createText(activity, 28f, R.color.tg_text_primary, true);
        angleView.setGravity(Gravity.CENTER);
        column.addView(angleView, new LinearLayout.LayoutParams(-1, -2));
        if (sensors.isEmpty()) {
            angleView.setTextSize(16f);
            angleView.setText(R.string.tl_level_no_sensor);
        } else {
            showAngles();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        double g = Math.sqrt(x * x + y * y + z * z);
        if (g < 0.1) return;
        // Flat when gravity lies mostly along the screen's normal.
        circularMode = Math.abs(z) > g * 0.7;
        if (circularMode) {
            tiltX = (float) Math.toDegrees(Math.atan2(x, Math.abs(z)));
            tiltY = (float) Math.toDegrees(Math.atan2(y, Math.abs(z)));
            isLevel = Math.abs(tiltX) < LEVEL_DEGREES && Math.abs(tiltY) < LEVEL_DEGREES;
        } else {
            // On its long or short edge: the angle of the edge against the horizon.
            tiltHorizontal = Math.abs(y) >= Math.abs(x)
                    ? (float) Math.toDegrees(Math.atan2(x, Math.abs(y)))
                    : (float) Math.toDegrees(Math.atan2(-y, Math.abs(x)));
            isLevel = Math.abs(tiltHorizontal) < LEVEL_DEGREES;
        }
        showAngles();
        levelView.invalidate();
    }

    public void showAngles() {
        angleView.setText(circularMode
                ? String.format(Locale.getDefault(), "%.1f°  %.1f°", tiltX, tiltY)
                : String.format(Locale.getDefault(), "%.1f°", tiltHorizontal));
        angleView.setTextColor(getContext().getColor(isLevel ? R.color.tg_tool_good : R.color.tg_text_primary));
    }
}
