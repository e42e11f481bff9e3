/*
 * Marks each sound that SoundPool reports loaded with status 0 (success) in
 * DepthSounds.loadedSounds, keyed by sample id.
 */
package unnamed;

import android.media.SoundPool;

public final class DepthSoundLoadListener implements SoundPool.OnLoadCompleteListener {

    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        if (status == 0) {
            com.calroro.os14launcher.depth.DepthSounds.loadedSounds.put(sampleId, Boolean.TRUE);
        }
    }
}
