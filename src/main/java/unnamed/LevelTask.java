package unnamed;

/** Posted from the voice recorder thread with the level (0 to 1) of the chunk just read. */
public final class LevelTask implements Runnable {
    public final byte kind;
    public final Object target;
    public final float level;

    public LevelTask(Object target, float level, byte kind) {
        this.kind = kind;
        this.target = target;
        this.level = level;
    }

    @Override
    public final void run() {
        // kind 3: append the level to the recording bars; when full, the bars scroll left.
        VoiceChangerView view = (VoiceChangerView) target;
        if (!view.playing) return;
        EqualizerView w = view.waveformView;
        float[] levels = w.levels;
        if (w.barCount < levels.length) {
            levels[w.barCount++] = level;
        } else {
            System.arraycopy(levels, 1, levels, 0, levels.length - 1);
            levels[levels.length - 1] = level;
        }
        w.invalidate();
        view.updateControls();
    }
}
