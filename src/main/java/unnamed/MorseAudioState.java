package unnamed;

/**
 * A small state holder shared by several features, told apart by kind. Kind 9 is the Morse
 * tool's audio: running is the AtomicBoolean of the sequence now sounding (set false to cancel
 * it) and audioTrack the AudioTrack that plays it.
 */
public final class MorseAudioState {
    public final byte kind;
    public final boolean flag;
    public Object running;
    public Object audioTrack;

    public MorseAudioState(byte kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}
