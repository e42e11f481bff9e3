/*
 * Tracks a byte state (1, 2 or 3) under a lock, with state 3 lapsing back to 1 after a configured
 * timeout. reportMbsState optionally logs the reported value and moves between 1 and 2;
 * transitionState changes the state only from an expected current value.
 */
package unnamed;

public final class MbsStateManager {
    public final DependencyHolder clock;
    public final PreferenceStore eventLogger;
    public final Object lock;
    public volatile byte state;
    public volatile long stateChangedTime;

    public MbsStateManager(DependencyHolder clock, PreferenceStore eventLogger) {
        this.lock = new Object();
        this.state = 1;
        this.stateChangedTime = 0L;
        this.clock = clock;
        this.eventLogger = eventLogger;
    }

    /**
     * true moves 1 to 2 and false moves 2 to 1; an unexpired state 3 stays as it is.
     */
    public final void reportMbsState(final boolean b) {
        if ((Boolean) ConfigRegistry.instance.flagReader.get(Flags.MBS_STATE_ENABLED)) {
            final KeyList keyList = this.eventLogger.newEvent();
            keyList.put("action", "mbs_state");
            keyList.put("mbs_state", (true == b) ? "1" : "0");
            keyList.send();
        }
        if (b) {
            this.transitionState(1, 2);
            return;
        }
        this.transitionState(2, 1);
    }

    public final void expireIfTimedOut() {
        this.clock.getClass();
        final long currentTimeMillis = System.currentTimeMillis();
        synchronized (this.lock) {
            // State 3 set at 1000 ms with a 500 ms timeout reverts to 1 at any check from 1500 ms
            // on.
            if (this.state == 3 && this.stateChangedTime + (Long) ConfigRegistry.instance.flagReader.get(Flags.TIMEOUT_MS) <= currentTimeMillis) {
                this.state = 1;
            }
        }
    }

    public final void transitionState(final int from, final int state) {
        // Expiring first lets a lapsed state 3 match a from of 1.
        this.expireIfTimedOut();
        final Object lock = this.lock;
        this.clock.getClass();
        final long currentTimeMillis = System.currentTimeMillis();
        synchronized (lock) {
            if (this.state == from) {
                this.state = (byte) state;
                // Only entering state 3 stamps the time the timeout is measured from.
                if (this.state == 3) {
                    this.stateChangedTime = currentTimeMillis;
                }
            }
        }
    }
}
