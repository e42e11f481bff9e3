package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.calroro.os14launcher.tools.ToolActivity;

import java.util.ArrayList;

/**
 * A panel fed by sensors: the sensors it registers are listened to while the activity is resumed
 * and released while it is paused.
 */
public abstract class SensorToolPanel extends BaseToolPanel implements SensorEventListener {

    public final SensorManager sensorManager;
    public final ArrayList<Sensor> sensors = new ArrayList<>();
    private boolean listening;

    public SensorToolPanel(ToolActivity activity) {
        super(activity);
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
    }

    /** Adds the default sensor of the type; false when the device has none. */
    public final boolean registerSensor(int type) {
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(type);
        if (sensor == null) return false;
        sensors.add(sensor);
        return true;
    }

    /** Listens to the default sensor of the type only. */
    public final void setSensorType(int type) {
        if (listening && sensorManager != null) sensorManager.unregisterListener(this);
        sensors.clear();
        registerSensor(type);
        if (listening) {
            for (Sensor sensor : sensors) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    @Override
    public void resume() {
        listening = true;
        for (Sensor sensor : sensors) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void pause() {
        listening = false;
        if (sensorManager != null) sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
