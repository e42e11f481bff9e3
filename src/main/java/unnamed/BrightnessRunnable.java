package unnamed;

import com.calroro.os14launcher.activity.MainActivity;

/** Kind 0: sets the control centre's brightness slider to value (0..255, read by ActivityActionRunnable kind 22). */
public final class BrightnessRunnable implements Runnable {
    public final MainActivity activity;
    public final int value;
    public final byte kind;

    public BrightnessRunnable(MainActivity activity, int value, byte kind) {
        this.activity = activity;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.activity.brightnessSeekbar != null) {
            this.activity.brightnessSeekbar.setValue(this.value);
        }
    }
}
