/*
 * Holds one pointer for a single input event: its id, time, position, pressed state and pressure
 * in this event, next to its time, position and pressed state in the previous event. It also
 * carries the pointer type, enter/exit flag, history, scroll delta, original position and source.
 * All fields are final and set only by the constructor.
 */
package unnamed;

import java.util.List;

/** A pointer's state in this event together with its state in the previous one. */
public final class PointerChange {
    public final long id;
    public final long uptime;
    public final long position;
    public final boolean down;
    public final float pressure;
    /**
     * The previous* fields describe the same id in the prior event. Comparing them with uptime,
     * position and down tells movement, press and release.
     */
    public final long previousUptime;
    public final long previousPosition;
    public final boolean previousDown;
    public final int pointerType;
    public final boolean enterExit;
    /**
     * The list reference is stored as given, so later changes to that list show through.
     */
    public final List history;
    public final long scrollDelta;
    public final long originalPosition;
    public final int source;

    public PointerChange(long id, long uptime, long position, boolean down, float pressure, long previousUptime,
            long previousPosition, boolean previousDown, int pointerType, boolean enterExit, List history, long scrollDelta,
            long originalPosition, int source) {
        this.id = id;
        this.uptime = uptime;
        this.position = position;
        this.down = down;
        this.pressure = pressure;
        this.previousUptime = previousUptime;
        this.previousPosition = previousPosition;
        this.previousDown = previousDown;
        this.pointerType = pointerType;
        this.enterExit = enterExit;
        this.history = history;
        this.scrollDelta = scrollDelta;
        this.originalPosition = originalPosition;
        this.source = source;
    }
}
