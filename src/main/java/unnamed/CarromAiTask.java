package unnamed;

import java.util.Random;

/**
 * The phone's carrom shot, searched on its own thread over a copy of the pieces: for striker spots
 * along the seat's baseline, every own piece (and the queen while on the board) is aimed at every
 * pocket at a few powers, each shot simulated and scored. The best is handed to the view with
 * BackgroundTask3 kind 4 (dropped there if the game changed). Easy tries fewer shots and plays
 * its pick with a shaky aim.
 */
public final class CarromAiTask implements Runnable {
    public final CarromView view;
    public final PieceSet snapshot;
    public final int seat;
    public final int team;
    public final boolean mustCover;
    public final boolean queenOnBoard;
    public final boolean hard;
    public final long seed;
    public final int gameId;

    public CarromAiTask(CarromView view, PieceSet snapshot, int seat, int team, boolean mustCover, boolean queenOnBoard,
                        boolean hard, long seed, int gameId) {
        this.view = view;
        this.snapshot = snapshot;
        this.seat = seat;
        this.team = team;
        this.mustCover = mustCover;
        this.queenOnBoard = queenOnBoard;
        this.hard = hard;
        this.seed = seed;
        this.gameId = gameId;
    }

    @Override
    public final void run() {
        Random rng = new Random(seed);
        PoolLayout table = CarromView.POCKETS;
        int spots = hard ? 5 : 3;
        float[] powers = hard ? new float[]{0.4f, 0.6f, 0.85f} : new float[]{0.5f, 0.8f};
        float bestScore = -Float.MAX_VALUE;
        float bestPos = 0.5f;
        float bestAngle = Physics.angleOf(0.5f - CarromView.seatX(0.5f, seat), 0.5f - CarromView.seatY(0.5f, seat));
        float bestPower = 0.6f;
        for (int s = 0; s < spots; s++) {
            float pos = 0.19f + 0.62f * s / (spots - 1);
            float sx = CarromView.seatX(pos, seat), sy = CarromView.seatY(pos, seat);
            if (!snapshot.isFree(sx, sy, 19)) continue;
            PieceSet set = snapshot.copy();
            set.xs[19] = sx;
            set.ys[19] = sy;
            set.placed[19] = true;
            for (int t = 0; t < 19; t++) {
                if (!set.placed[t]) continue;
                if (t == 0 ? !queenOnBoard : (t >= 10 ? 1 : 0) != team) continue;
                for (int k = 0; k < table.pocketX.length; k++) {
                    float dx = table.pocketX[k] - set.xs[t], dy = table.pocketY[k] - set.ys[t];
                    float d = (float) Math.sqrt(dx * dx + dy * dy);
                    if (d < 1e-4f) continue;
                    // the striker's centre where it must meet the piece to send it at the pocket
                    float reach = set.radii[19] + set.radii[t];
                    float gx = set.xs[t] - dx / d * reach, gy = set.ys[t] - dy / d * reach;
                    // a cut of more than 90 degrees cannot send the piece that way
                    if ((gx - sx) * dx + (gy - sy) * dy <= 0f) continue;
                    for (float power : powers) {
                        float angle = Physics.angleOf(gx - sx, gy - sy);
                        SampleTrack track = Physics.simulateShot(table, set, 19, angle, power, false);
                        float score = score(track) + rng.nextFloat() * 0.5f;
                        if (score > bestScore) {
                            bestScore = score;
                            bestPos = pos;
                            bestAngle = angle;
                            bestPower = power;
                        }
                    }
                }
            }
        }
        // easy misses: its aim is off by a few degrees
        if (!hard) bestAngle += (float) rng.nextGaussian() * 0.04f;
        view.post(new BackgroundTask3(view, gameId, seat, new float[]{bestPos, bestAngle, bestPower}, (byte) 4));
    }

    /** Own pieces pocketed count for, the opponent's against; the queen needs a cover. */
    public final float score(SampleTrack track) {
        int own = 0, other = 0;
        for (int i = 0; i < track.capacity; i++) {
            int id = track.indices[i];
            if (id == 0 || id == 19) continue;
            if ((id >= 10 ? 1 : 0) == team) own++;
            else other++;
        }
        float score = own * 10f - other * 6f;
        if (track.isSet(0)) score += own > 0 ? 14f : 6f;
        if (mustCover) score += own > 0 ? 15f : -5f;
        if (track.isSet(19)) score -= 25f;
        return score;
    }
}
