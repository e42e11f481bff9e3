package unnamed;

/**
 * The metronome tick being heard: its running tick number, and from the packed ring value its beat
 * in the bar (code >> 4) and its subdivision index within the beat (code & 15; 0 is the beat).
 */
public final class TickPosition {
    public final long tickPosition;
    public final int beatInBar;
    public final int tickIndex;
    public final long ringIndex;

    public TickPosition(long tickPosition, int code, long ringIndex) {
        this.tickPosition = tickPosition;
        this.beatInBar = code >> 4;
        this.tickIndex = code & 15;
        this.ringIndex = ringIndex;
    }
}
