package unnamed;

import android.media.MediaPlayer;

/**
 * The audio trim preview player is ready: playback starts at the trim start (exact seek) unless it
 * was stopped while preparing.
 */
public final class PanelPreparedListener implements MediaPlayer.OnPreparedListener {
    public final AudioTrimPanel panel;
    public final byte kind;

    public PanelPreparedListener(AudioTrimPanel panel, byte kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (!panel.playing) return;
        mp.seekTo(panel.startMs, MediaPlayer.SEEK_CLOSEST);
        mp.start();
        panel.mainHandler.removeCallbacks(panel.positionTicker);
        panel.mainHandler.post(panel.positionTicker);
    }
}
