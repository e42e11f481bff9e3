package unnamed;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;

import com.calroro.os14launcher.panel.PanelMusicView;

/** Callback for the active MediaSession — refreshes UI or rebinds sessions. */
public final class PanelMusicCallback extends MediaController.Callback {
    public final PanelMusicView panel;

    /** Callback for the active MediaSession. */
    public PanelMusicCallback(PanelMusicView owner) {
        super();
        panel = owner;
    }

    /**
     * Changes to playback state and to metadata both just redraw the panel.
     */
    @Override public final void onPlaybackStateChanged(PlaybackState state) { panel.updateUi(); }
    @Override public final void onMetadataChanged(MediaMetadata metadata) { panel.updateUi(); }
    /**
     * A destroyed session reports nothing more, so the panel refreshes its sessions instead of
     * redrawing.
     */
    @Override public final void onSessionDestroyed() { panel.refreshSessions(); }
}
