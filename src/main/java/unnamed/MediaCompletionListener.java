package unnamed;

import android.media.MediaPlayer;

import com.calroro.os14launcher.model.SongModel;

/**
 * A music widget's song ended: the next song of its list plays (after the last, the first).
 * Kind 1: MusicWidgetLarge (prepares synchronously; shown and started here). Kind 2: MusicWidgetSmall (prepares
 * asynchronously and starts itself when autoStart is set).
 */
public final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    public final Object widget;
    public final byte kind;

    public MediaCompletionListener(Object widget, byte kind) {
        this.widget = widget;
        this.kind = kind;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        if (this.kind == 2) {
            MusicWidgetSmall small = (MusicWidgetSmall) this.widget;
            if (small.songs == null || small.songs.isEmpty()) {
                return;
            }
            int next = (small.currentIndex + 1) % small.songs.size();
            small.playSong(next, true);
            if (small.currentIndex >= 0) {
                small.bindSong((SongModel) small.songs.get(next));
            }
            return;
        }
        MusicWidgetLarge large = (MusicWidgetLarge) this.widget;
        if (large.songs == null || large.songs.isEmpty()) {
            return;
        }
        int next = (large.currentIndex + 1) % large.songs.size();
        large.playSong(next);
        if (large.currentIndex >= 0) {
            large.bindSong((SongModel) large.songs.get(next));
            ((MediaPlayer) large.mediaPlayer).start();
        }
        large.updatePlayButton();
    }
}
