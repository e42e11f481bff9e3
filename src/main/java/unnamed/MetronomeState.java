package unnamed;

import android.media.AudioTrack;

/**
 * The metronome's audio side, shared by the writer thread and the UI frame loop
 * (DispatchRunnable3 kind 26): the track, and a 64-slot ring telling at which played frame each
 * written tick starts (guarded by frameTimes' monitor).
 */
public final class MetronomeState {
    public volatile boolean playing;
    /** Accent on the first beat of the bar. */
    public volatile boolean enabled = true;
    /** Ticks per beat, 1..4. */
    public volatile int subdivision = 1;
    public volatile int tempo = 100;
    public volatile int beats = 4;
    public AudioTrack track;
    public int sampleRate;
    public final long[] frameTimes = new long[64];
    public final long[] tickPositions = new long[64];
    /** (beat in bar << 4) | subdivision index. */
    public final int[] tickBeats = new int[64];
    public long writeIndex;
}
