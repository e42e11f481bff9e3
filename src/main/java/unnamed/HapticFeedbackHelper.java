package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.VibrationEffect;
import android.os.Vibrator;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Sounds and vibration of the games. A sound is registered per feedback type with load(); until
 * its sample has loaded, a request for it is kept and played once the load completes. The on/off
 * switch is kept in the "games" preferences under "sound".
 */
public final class HapticFeedbackHelper {
    public final SharedPreferences prefs;
    public final SoundPool soundPool;
    public final Vibrator vibrator;
    public final Set<Integer> loadedSampleIds = new HashSet<>();
    public final EnumMap<FeedbackType, Integer> samples = new EnumMap<>(FeedbackType.class);
    public boolean isOn;
    public int pendingSample = -1;
    public float pendingVolume;
    public float pendingSpeed = 1f;

    public HapticFeedbackHelper(Context context) {
        prefs = context.getSharedPreferences("games", 0);
        isOn = prefs.getBoolean("sound", true);
        soundPool = new SoundPool.Builder().setMaxStreams(6).setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()).build();
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public final void load(Context context, FeedbackType type, int rawRes) {
        samples.put(type, soundPool.load(context, rawRes, 1));
    }

    public final synchronized void onSampleLoaded(int sampleId) {
        if (sampleId == pendingSample) {
            pendingSample = -1;
            if (isOn) soundPool.play(sampleId, pendingVolume, pendingVolume, 1, 0, pendingSpeed);
        }
    }

    /** Plays the sound of type at volume (0..1) and rate speed; wins, losses and mistakes also vibrate. */
    public final synchronized void play(float volume, float speed, FeedbackType type) {
        if (!isOn || type == null) return;
        float v = Math.max(0f, Math.min(1f, volume));
        Integer sample = samples.get(type);
        if (sample != null) {
            if (loadedSampleIds.contains(sample)) {
                soundPool.play(sample, v, v, 1, 0, Math.max(0.5f, Math.min(2f, speed)));
            } else {
                pendingSample = sample;
                pendingVolume = v;
                pendingSpeed = Math.max(0.5f, Math.min(2f, speed));
            }
        }
        long ms = type == FeedbackType.WIN || type == FeedbackType.NEW_BEST ? 60
                : type == FeedbackType.LOSE || type == FeedbackType.WRONG || type == FeedbackType.BOOM ? 40 : 0;
        if (ms > 0 && vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }

    public final void setOn(boolean on) {
        isOn = on;
        prefs.edit().putBoolean("sound", on).apply();
    }

    public final void release() {
        soundPool.release();
    }
}
