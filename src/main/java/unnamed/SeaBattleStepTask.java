package unnamed;

import com.system.launcher.ios14.R;

import java.util.ArrayList;

/**
 * The computer's side of an offline sea battle, by kind: 0 the last enemy ship went down (we
 * win); 1 the computer fires at our fleet, next to an unsunk hit when it has one, else at random
 * (the hard level leaves out the water around sunk ships); 2 the turn comes back to us.
 */
public final class SeaBattleStepTask implements Runnable {
    private static final int GRID = 10;
    private static final int PHASE_PLAYER = 1;
    private static final int PHASE_OVER = 3;
    public final SeaBattleView view;
    public final byte kind;

    public SeaBattleStepTask(SeaBattleView view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        SeaBattleView v = view;
        switch (kind) {
            case 0:
                v.finishGame(true);
                return;
            case 1: {
                if (v.phase == PHASE_OVER) {
                    return;
                }
                int cell = pickTarget(v);
                if (cell < 0) {
                    return;
                }
                int ship = SeaBattleView.shipIndexAt(v.myFleet, cell);
                v.myShots[cell] = ship >= 0 ? 2 : 1;
                v.animateShot(1, cell, ship >= 0);
                if (ship >= 0 && SeaBattleView.isShipSunk(v.myFleet, v.myShots, ship)) {
                    v.mySunk[ship] = true;
                    blockAround(v, ship);
                    v.notifyState(FeedbackType.WRONG);
                    v.statusText = v.getLocalizedString(new Object[0], R.string.g_seabattle_sunk);
                    boolean allSunk = true;
                    for (boolean sunk : v.mySunk) {
                        if (!sunk) {
                            allSunk = false;
                            break;
                        }
                    }
                    if (allSunk) {
                        v.finishGame(false);
                    }
                } else {
                    v.reportState(ship >= 0 ? FeedbackType.BOOM : FeedbackType.SPLASH, ship >= 0 ? 0.8f : 1.0f);
                    v.statusText = v.getLocalizedString(new Object[0], ship >= 0 ? R.string.g_seabattle_hit : R.string.g_seabattle_miss);
                }
                v.invalidate();
                return;
            }
            default:
                if (v.phase != PHASE_OVER) {
                    v.phase = PHASE_PLAYER;
                    v.statusText = v.getLocalizedString(new Object[0], R.string.g_seabattle_your_shot);
                }
                v.invalidate();
        }
    }

    /** A cell next to a hit on a ship not yet sunk, else any cell the computer may fire at; -1 if none. */
    public static int pickTarget(SeaBattleView v) {
        ArrayList<Integer> near = new ArrayList<>();
        ArrayList<Integer> any = new ArrayList<>();
        for (int cell = 0; cell < GRID * GRID; cell++) {
            int row = cell / GRID;
            int col = cell % GRID;
            if (v.canFireAt(row, col)) {
                any.add(cell);
            }
            if (v.myShots[cell] == 2) {
                int ship = SeaBattleView.shipIndexAt(v.myFleet, cell);
                if (ship >= 0 && !v.mySunk[ship]) {
                    int[][] steps = {{-1, 0}, {1, 0}, {0, -1}, {0, 1}};
                    for (int[] step : steps) {
                        if (v.canFireAt(row + step[0], col + step[1])) {
                            near.add((row + step[0]) * GRID + col + step[1]);
                        }
                    }
                }
            }
        }
        ArrayList<Integer> from = !near.isEmpty() ? near : any;
        return from.isEmpty() ? -1 : from.get(v.random.nextInt(from.size()));
    }

    /** The water around a sunk ship cannot hold another ship, so the hard level stops firing there. */
    public static void blockAround(SeaBattleView v, int ship) {
        for (int cell = 0; cell < GRID * GRID; cell++) {
            if (SeaBattleView.shipIndexAt(v.myFleet, cell) != ship) {
                continue;
            }
            int row = cell / GRID;
            int col = cell % GRID;
            for (int dr = -1; dr <= 1; dr++) {
                for (int dc = -1; dc <= 1; dc++) {
                    int r = row + dr;
                    int c = col + dc;
                    if (r >= 0 && c >= 0 && r < GRID && c < GRID) {
                        v.blockedCells[r * GRID + c] = true;
                    }
                }
            }
        }
    }
}
