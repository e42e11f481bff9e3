/*
 * Holds one pointer's raw input values, assigned unchanged in the constructor; the history list is
 * stored by reference, not copied.
 */
package unnamed;

import java.util.List;

/** One pointer of an input event before it is turned into a change: positions are packed (x, y) floats. */
public final class RawPointer {
    public final long id;
    public final long uptime;
    /**
     * A packed (x, y) float pair in one long, like position and originalPosition.
     */
    public final long screenPosition;
    public final long position;
    public final boolean down;
    public final float pressure;
    public final int pointerType;
    public final boolean enterExit;
    public final List history;
    public final long scrollDelta;
    public final long originalPosition;
    public final int source;

    /**
     * Takes the arguments in field order; none of them are checked.
     */
    public RawPointer(long id, long uptime, long screenPosition, long position, boolean down, float pressure, int pointerType,
            boolean enterExit, List history, long scrollDelta, long originalPosition, int source) {
        this.id = id;
        this.uptime = uptime;
        this.screenPosition = screenPosition;
        this.position = position;
        this.down = down;
        this.pressure = pressure;
        this.pointerType = pointerType;
        this.enterExit = enterExit;
        this.history = history;
        this.scrollDelta = scrollDelta;
        this.originalPosition = originalPosition;
        this.source = source;
    }
}
