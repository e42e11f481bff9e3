package unnamed;

/** Told by the trimmer's waveform (WaveformView) that a handle was dragged; kind 1: AudioTrimPanel. */
public final class PanelListener {
    public final AudioTrimPanel panel;
    public final byte kind;

    public PanelListener(AudioTrimPanel panel, byte kind) {
        this.panel = panel;
        this.kind = kind;
    }

    /** Moves the start (or end) of the selection to ms, through the panel's limits. */
    public void onHandleMoved(boolean isStart, long ms) {
        panel.nudge(isStart, ms - (isStart ? panel.startMs : panel.endMs));
    }
}
