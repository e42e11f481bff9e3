package unnamed;

import android.view.View;

/** A fade-length chip of the audio trimmer: stores option (ms) under key and rebuilds the panel. */
public final class PrefChoiceListener implements View.OnClickListener {
    public final AudioTrimPanel panel;
    public final String key;
    public final long option;
    public final byte kind;

    public PrefChoiceListener(AudioTrimPanel panel, String key, long option, byte kind) {
        this.panel = panel;
        this.key = key;
        this.option = option;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        panel.prefs.edit().putLong(key, option).apply();
        panel.rebuild();
    }
}
