/*
 * Records each sample that SoundPool reports as loaded in the helper's loadedSampleIds, then
 * notifies the helper; loads with a nonzero status are ignored.
 */
package unnamed;

import android.media.SoundPool;

public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    public final HapticFeedbackHelper helper;

    public SoundLoadListener(HapticFeedbackHelper hapticFeedbackHelper) {
        this.helper = hapticFeedbackHelper;
    }

    @Override // android.media.SoundPool.OnLoadCompleteListener
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // status 0 means the sample loaded successfully
        if (status == 0) {
            HapticFeedbackHelper hapticFeedbackHelper = this.helper;
            // The add and the notification both run under the helper's monitor, so other code
            // synchronizing on the helper sees them as one step.
            synchronized (hapticFeedbackHelper) {
                hapticFeedbackHelper.loadedSampleIds.add(sampleId);
                hapticFeedbackHelper.onSampleLoaded(sampleId);
            }
        }
    }
}
