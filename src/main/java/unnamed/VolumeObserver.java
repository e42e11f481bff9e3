package unnamed;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import com.calroro.os14launcher.activity.MainActivity;
import desktop.CustomViews.BoxedVerticalSeekbar;

/**
 * Watches the system volume (a ContentObserver on the settings) and moves the control panel's volume slider with it:
 * each change reads the music stream's volume in the background (TaskRunner kind 26), which sets the slider on the
 * UI thread (TaskRunnable kind 28).
 */
public final class VolumeObserver extends ContentObserver {
    public final MainActivity activity;
    public final BoxedVerticalSeekbar slider;
    public final AudioManager audioManager;
    public final int stream = AudioManager.STREAM_MUSIC;
    public int maxVolume = -1;

    public VolumeObserver(MainActivity activity, Handler handler, BoxedVerticalSeekbar slider) {
        super(handler);
        this.activity = activity;
        this.slider = slider;
        this.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onChange(boolean selfChange) {
        activity.backgroundExecutor.execute(new TaskRunner(this, (byte) 26));
    }
}
