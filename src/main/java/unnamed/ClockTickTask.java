/*
 * Runnable that acts on the host game according to a fixed mode byte: mode 0 asks the host for a
 * bid, and any other mode starts a new round.
 */
package unnamed;

public final class ClockTickTask implements Runnable {

    public final byte mode;
    public final SpadeTricksGame host;

    public ClockTickTask(SpadeTricksGame host, byte mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                host.promptBid();
                break;
            default:
                // Pass the turn to the next of the four seats.
                host.startRound((host.dealer + 1) % 4);
                break;
        }
    }
}
