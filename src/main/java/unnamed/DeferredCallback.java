/*
 * A Runnable that, for every kind, calls owner.prepare on the target and then owner.schedule with
 * the same target, the long value and the flag. It lets those two calls run later in that order
 * from whatever runs the Runnable.
 */
package unnamed;

public final class DeferredCallback implements Runnable {
    public final byte kind;
    public final EventTarget display;
    public final long bounds;
    public final boolean bottom;
    public final EventScheduler owner;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // prepare runs before schedule each time, so the target is prepared before it is
                // scheduled.
                owner.prepare(display);
                owner.schedule(display, bounds, bottom);
                break;
            default:
                owner.prepare(display);
                owner.schedule(display, bounds, bottom);
                break;
        }
    }

    public DeferredCallback(EventScheduler owner, EventTarget boldEntryField, long yhalf, boolean isFirstLine, byte kind) {
        this.kind = kind;
        display = boldEntryField;
        bounds = yhalf;
        bottom = isFirstLine;
        this.owner = owner;
    }

}
