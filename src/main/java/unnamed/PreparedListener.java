package unnamed;

import android.media.MediaPlayer;

import com.calroro.os14launcher.model.SongModel;

/**
 * MusicWidgetSmall's player is prepared (playSong, kind 2): the song's title, artist and art are
 * shown, playback starts when playSong asked for it, and the play button follows the state.
 */
public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final MusicWidgetSmall widget;
    public final byte kind;

    public PreparedListener(MusicWidgetSmall widget, byte kind) {
        this.widget = widget;
        this.kind = kind;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        MusicWidgetSmall widget = this.widget;
        if (widget.currentIndex >= 0 && widget.currentIndex < widget.songs.size()) {
            widget.bindSong((SongModel) widget.songs.get(widget.currentIndex));
        }
        if (widget.autoStart) {
            mp.start();
        }
        widget.updatePlayButton();
    }
}
