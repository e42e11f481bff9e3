package unnamed;

import com.calroro.os14launcher.tools.ToolActivity;

/** Posted from the voice recorder thread when recording ends, with the samples read. */
public final class RecordingDoneTask implements Runnable {
    public final byte kind;
    public final Object target;
    public final short[] samples;
    public final int count;
    public final int sampleRate;

    public RecordingDoneTask(Object target, short[] samples, int count, int sampleRate, byte kind) {
        this.kind = kind;
        this.target = target;
        this.samples = samples;
        this.count = count;
        this.sampleRate = sampleRate;
    }

    @Override
    public final void run() {
        // kind 3: takes over a recording longer than 0.25 s (the length the recorder saves)
        // as the new clip, drops the cached effect render and refreshes the controls.
        VoiceChangerView view = (VoiceChangerView) target;
        view.playing = false;
        ((ToolActivity) view.getContext()).setKeepScreenOn(false);
        if (count > sampleRate / 4) {
            view.samples = samples;
            view.sampleCount = count;
            view.sampleRate = sampleRate;
            view.outputSamples = null;
            view.renderKey = -1;
        }
        if (view.sampleCount > 0) {
            view.waveformView.setWaveform(view.samples, view.sampleCount);
        } else {
            EqualizerView w = view.waveformView;
            w.barCount = 0;
            w.invalidate();
        }
        view.updateControls();
    }
}
