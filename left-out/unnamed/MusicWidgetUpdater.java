// Moved out (fz5): nothing in the tree names or constructs MusicWidgetUpdater; MaterialMusicWidget exists nowhere.
package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Runnable whose kind picks one of two jobs. Kind 0 loads the song list into the widget and then
 * posts a callback to the UI thread. Any other kind refreshes the time readout and progress bar.
 */
public final class MusicWidgetUpdater implements Runnable {
    public final byte kind;
    public final MaterialMusicWidget widget;

    public MusicWidgetUpdater(MaterialMusicWidget musicWidget, byte b) {
        this.kind = b;
        this.widget = musicWidget;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte b = this.kind;
        MaterialMusicWidget musicWidget = this.widget;
        switch (b) {
            case 0:
                Context context = musicWidget.context;
                try {
                    // A failed load still reaches the UI-thread post after logging and setting
                    // loadFailed. The context must be an Activity, or the cast below throws.
                    musicWidget.songs = DownloadDir.loadSongs(context);
                } catch (Exception e) {
                    ErrorReporter.logHandled("MaterialMusicWidget", e);
                    musicWidget.loadFailed = true;
                }
                ((Activity) context).runOnUiThread(new DispatchRunnable3(this, (byte) 24));
                return;
            default:
                long duration = musicWidget.player.getDuration();
                long currentPosition = musicWidget.player.getCurrentPosition();
                musicWidget.durationView.setText(DownloadDir.formatDuration(duration));
                musicWidget.positionView.setText(DownloadDir.formatDuration(currentPosition));
                // The percentage is position over duration, so 30000 of 120000 gives 25.
                musicWidget.progressBar.setProgress((int) (((float) currentPosition) / ((float) duration) * 100.0f));
                // Each run reposts this same instance, so one post starts a refresh that repeats
                // every 1000 ms.
                musicWidget.updateHandler.postDelayed(this, 1000L);
                return;
        }
    }
}
