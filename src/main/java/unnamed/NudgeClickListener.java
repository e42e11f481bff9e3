package unnamed;

import android.view.View;

/** The trimmer's − / + buttons: kind 0 moves the start or end 100 ms earlier, kind 1 later. */
public final class NudgeClickListener implements View.OnClickListener {
    public final AudioTrimPanel panel;
    public final boolean isStart;
    public final byte kind;

    public NudgeClickListener(AudioTrimPanel panel, boolean isStart, byte kind) {
        this.panel = panel;
        this.isStart = isStart;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        panel.nudge(isStart, kind == 0 ? -100 : 100);
    }
}
