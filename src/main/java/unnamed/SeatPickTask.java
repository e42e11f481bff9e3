package unnamed;

/**
 * What the online menu's invite (kind 0) and quick-play (kind 1) rows start once the player's profile
 * is ready (MatchController.runAfterProfile): a new match for seats players, by invite code or by
 * quick play.
 */
public final class SeatPickTask implements Runnable {
    public final MatchController controller;
    public final int seats;
    public final byte kind;

    public SeatPickTask(MatchController controller, int seats, byte kind) {
        this.controller = controller;
        this.seats = seats;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            controller.state.createMatch(seats);
        } else {
            controller.state.quickMatch(seats);
        }
    }
}
