/*
 * Reports the music stream volume (stream 3) as a fraction from 0 to 1, current level over
 * maximum. An optional process-wide cache can hold the value; its on/off flag and lifetime come
 * from SettingsHolder. The static cachedVolume and lastUpdateTime are shared by all callers, and
 * -1 in cachedVolume marks an empty cache. The instance fields are separate state, and
 * getStoredVolume reads volume under the instance lock.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

public final class VolumeHelper {
    public static volatile float cachedVolume = -1.0f;
    public static final Object lock = new Object();
    public static volatile long lastUpdateTime = 0L;
    public boolean enabled;
    public float volume;

    public static float getVolumeFraction(final Context context) {
        final SettingsHolder settings = SettingsHolder.INSTANCE;
        if ((Boolean) settings.flags.get(ConfigKeys.VOLUME_CACHE_ENABLED)) {
            ClockSource.INSTANCE.getClass();
            final long currentTimeMillis = System.currentTimeMillis();
            // The TTL is compared with differences of currentTimeMillis, so it counts
            // milliseconds.
            final long ttl = ((Integer) settings.flags.get(ConfigKeys.VOLUME_CACHE_TTL)).intValue();
            // the music stream volume is cached for the configured time
            if (VolumeHelper.cachedVolume != -1.0f && currentTimeMillis - VolumeHelper.lastUpdateTime < ttl) {
                return VolumeHelper.cachedVolume;
            }
            // The check is repeated under the lock, so of several threads arriving after expiry
            // only the first queries AudioManager; the rest return the value it stored.
            synchronized (VolumeHelper.lock) {
                final long currentTimeMillis2 = System.currentTimeMillis();
                if (VolumeHelper.cachedVolume == -1.0f || currentTimeMillis2 - VolumeHelper.lastUpdateTime >= ttl) {
                    final AudioManager audioManager = (AudioManager) context.getSystemService("audio");
                    if (audioManager == null) {
                        // A missing AudioManager caches 0 for the full TTL.
                        VolumeHelper.cachedVolume = 0.0f;
                        VolumeHelper.lastUpdateTime = currentTimeMillis2;
                        return 0.0f;
                    }
                    final int maxVolume = audioManager.getStreamMaxVolume(3);
                    final int currentVolume = audioManager.getStreamVolume(3);
                    // A maximum of 0 yields 0 rather than a division by zero; volume 5 of 15 gives
                    // about 0.333.
                    VolumeHelper.cachedVolume = maxVolume != 0 ? currentVolume / (float) maxVolume : 0.0f;
                    VolumeHelper.lastUpdateTime = currentTimeMillis2;
                    return VolumeHelper.cachedVolume;
                }
                return VolumeHelper.cachedVolume;
            }
        }
        // With caching off, the fraction is computed fresh on each call and the shared cache is
        // left untouched.
        final AudioManager audioManager2 = (AudioManager) context.getSystemService("audio");
        if (audioManager2 == null) {
            return 0.0f;
        }
        final int streamMaxVolume = audioManager2.getStreamMaxVolume(3);
        final int streamVolume = audioManager2.getStreamVolume(3);
        if (streamMaxVolume == 0) {
            return 0.0f;
        }
        return streamVolume / (float) streamMaxVolume;
    }

    public final synchronized float getStoredVolume() {
        final float stored = this.volume;
        // Negative and NaN stored values both fail this check and read as full volume, 1.0.
        if (!(stored >= 0.0f)) {
            return 1.0f;
        }
        return stored;
    }
}
