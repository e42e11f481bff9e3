package unnamed;

import android.media.session.MediaController;
import android.media.session.MediaSessionManager;

import com.calroro.os14launcher.panel.PanelMusicView;

import java.util.List;

/** The music card's watch on the system's active media sessions: a change makes it pick its session again. */
public final class PanelMusicSessionsListener implements MediaSessionManager.OnActiveSessionsChangedListener {
    public final PanelMusicView panel;

    public PanelMusicSessionsListener(PanelMusicView panel) {
        this.panel = panel;
    }

    @Override
    public void onActiveSessionsChanged(List<MediaController> controllers) {
        panel.choose(controllers);
    }
}
