/*
 * Shows a compass heading in degrees with an eight-point direction. The rotation vector sensor is
 * preferred; if it cannot be registered, low-pass-filtered accelerometer and magnetometer readings
 * are combined into the same rotation matrix. Each event derives an azimuth, smooths it around the
 * circle, updates the text and invalidates the dial. A calibration hint appears while the magnetic
 * or rotation sensor reports low accuracy.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.Locale;

public final class CompassView extends SensorToolPanel {

	/**
	 * Smoothed accelerometer reading; the first sample is copied as is.
	 */
	public final float[] accelValues = new float[3];

	public final float[] magneticValues = new float[3];

	/**
	 * 3x3 rotation matrix, filled either straight from the rotation vector or from both smoothed
	 * readings.
	 */
	public final float[] rotationMatrix = new float[9];

	/**
	 * Azimuth, pitch and roll in radians, as filled by SensorManager.getOrientation.
	 */
	public final float[] orientation = new float[3];

	public final TextView degreeText;
	public final CompassDial compassDial;
	public final TextView calibrateHint;

	public boolean hasAccelerometer;
	public boolean hasMagnetic;
	/**
	 * Smoothed heading in degrees, kept within [0, 360).
	 */
	public float azimuth;
	public boolean hasAzimuth;

	public CompassView(ToolActivity activity) {
		super(activity);
		if (!registerSensor(Sensor.TYPE_ROTATION_VECTOR)) {
			registerSensor(Sensor.TYPE_ACCELEROMETER);
			registerSensor(Sensor.TYPE_MAGNETIC_FIELD);
		}
		LinearLayout body = new LinearLayout(activity);
		body.setOrientation(LinearLayout.VERTICAL);
		body.setGravity(Gravity.CENTER_HORIZONTAL);
		body.setPadding(dp(16f), dp(8f), dp(16f), dp(24f));

		degreeText = ViewFactory2.createText(activity, 40f, R.color.tg_text_primary, true);
		degreeText.setGravity(Gravity.CENTER);
		body.addView(degreeText);

		compassDial = new CompassDial(this, activity);
		LinearLayout.LayoutParams dialLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				0, 1f);
		body.addView(compassDial, dialLp);

		calibrateHint = ViewFactory2.createLabel(activity, activity.getString(R.string.tool_compass_calibrate));
		calibrateHint.setGravity(Gravity.CENTER);
		calibrateHint.setVisibility(GONE);
		body.addView(calibrateHint);

		body.addView(ViewFactory2.createLabel(activity, activity.getString(R.string.tool_compass_note)));
		addView(body);
	}

	private static final float LOW_PASS_ALPHA = 0.2f;

	/**
	 * Filters three components in place; until the first reading has arrived, the input is copied
	 * unchanged.
	 */
	public static void lowPass(float[] input, float[] output, boolean mHasFirstReading) {
		for (int i = 0; i < 3; i++) {
			float previous = output[i];
			output[i] = mHasFirstReading
					? Smoothing.blend(input[i], previous, LOW_PASS_ALPHA, previous)
					: input[i];
		}
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
		// Status LOW and anything below it, including UNRELIABLE, shows the hint; MEDIUM and HIGH
		// hide it.
		if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD
				|| sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
			calibrateHint.setVisibility(
					accuracy <= SensorManager.SENSOR_STATUS_ACCURACY_LOW ? VISIBLE : GONE);
		}
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
			SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
		} else {
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				lowPass(event.values, accelValues, hasAccelerometer);
				hasAccelerometer = true;
			} else {
				lowPass(event.values, magneticValues, hasMagnetic);
				hasMagnetic = true;
			}
			// Waits until both sensors have reported, and skips events for which getRotationMatrix
			// fails.
			if (!hasAccelerometer || !hasMagnetic
					|| !SensorManager.getRotationMatrix(rotationMatrix, null, accelValues, magneticValues)) {
				return;
			}
		}
		SensorManager.getOrientation(rotationMatrix, orientation);
		// The azimuth comes in radians between -π and π; adding 360 and taking the remainder maps
		// -90° to 270°.
		float raw = (float) ((Math.toDegrees(orientation[0]) + 360.0) % 360.0);
		if (!hasAzimuth) {
			azimuth = raw;
			hasAzimuth = true;
		} else {
			// smooth along the shortest way round the circle
			float diff = ((raw - azimuth + 540f) % 360f) - 180f;
			// With azimuth 350 and raw 10, diff is (10 - 350 + 540) % 360 - 180 = 20, so the new
			// azimuth is (350 + 4 + 360) % 360 = 354 rather than swinging back through 180.
			azimuth = ((azimuth + LOW_PASS_ALPHA * diff) + 360f) % 360f;
		}
		// Rounding can give 360, for example from 359.6, so the remainder folds it to 0.
		int az = Math.round(azimuth) % 360;
		int[] directions = { R.string.tool_dir_n, R.string.tool_dir_ne, R.string.tool_dir_e,
				R.string.tool_dir_se, R.string.tool_dir_s, R.string.tool_dir_sw, R.string.tool_dir_w,
				R.string.tool_dir_nw };
		degreeText.setText(String.format(Locale.getDefault(), "%d° %s",
				az, getContext().getString(directions[Math.round(az / 45f) % 8])));
		compassDial.invalidate();
	}
}
