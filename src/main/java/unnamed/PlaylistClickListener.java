package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.calroro.os14launcher.model.SongModel;

import java.util.ArrayList;

/**
 * A music widget's playlist button: lists the loaded songs by title; picking one plays it
 * (kind 5: MusicWidgetLarge, kind 6: MusicWidgetSmall, which starts playing at once).
 */
public final class PlaylistClickListener implements View.OnClickListener {
    public final Object widget;
    public final byte kind;

    public PlaylistClickListener(Object widget, byte kind) {
        this.widget = widget;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ArrayList songs = this.kind == 5 ? ((MusicWidgetLarge) this.widget).songs : ((MusicWidgetSmall) this.widget).songs;
        CharSequence[] titles = new CharSequence[songs.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((SongModel) songs.get(i)).getmTitle();
        }
        new AlertDialog.Builder(view.getContext()).setItems(titles, (dialog, which) -> {
            if (this.kind == 5) {
                ((MusicWidgetLarge) this.widget).playSong(which);
            } else {
                ((MusicWidgetSmall) this.widget).playSong(which, true);
            }
        }).show();
    }
}
