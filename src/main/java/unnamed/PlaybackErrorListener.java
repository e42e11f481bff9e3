/*
 * Handles a failed trim preview: shows a toast, has the panel stop playback, then releases the
 * broken player.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;

import com.system.launcher.ios14.R;

/** Playback of the audio trim preview failed: says so, stops, and drops the player. */
public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    public final AudioTrimPanel panel;
    public final Context context;

    public PlaybackErrorListener(AudioTrimPanel panel, Context context) {
        this.panel = panel;
        this.context = context;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ParcelWriter.showToast(context, R.string.tl_audio_trim_play_failed);
        panel.stopPlayback();
        mp.release();
        // Clears the panel's field only if it still holds this player, so a newer player is kept.
        if (panel.player == mp) panel.player = null;
        // Returning true marks the error handled, so MediaPlayer skips the completion listener.
        return true;
    }
}
