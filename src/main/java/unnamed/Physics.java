package unnamed;

/**
 * Table physics for flicked pieces: a shot is simulated whole, in steps of 1/600 s (5 per
 * recorded frame at 120 frames per second), into a SampleTrack.
 */
public final class Physics {
    public static final float STEP = 1f / 600f;
    public static final int MAX_STEPS = 600 * 20;

    private Physics() {
    }

    public static float angleOf(float x, float y) {
        return (float) Math.atan2(y, x);
    }

    /**
     * Shoots piece shooter at angle (radians) with power 0..1 of the table's top speed and runs
     * the table until everything rests. The track's config holds the end position; with record
     * set it also keeps a sample every 5 steps and the hit, cushion and pocket events.
     */
    public static SampleTrack simulateShot(PoolLayout table, PieceSet start, int shooter, float angle, float power, boolean record) {
        PieceSet set = start.copy();
        SampleTrack track = new SampleTrack(set);
        int n = set.pieceCount;
        if (record) {
            track.samples = new float[n * 2 * 256];
            track.events = new int[96];
        }
        float[] vx = new float[n];
        float[] vy = new float[n];
        float shotSpeed = power * table.maxSpeed;
        vx[shooter] = (float) Math.cos(angle) * shotSpeed;
        vy[shooter] = (float) Math.sin(angle) * shotSpeed;
        float[] xs = set.xs, ys = set.ys, rs = set.radii, ms = set.masses;
        boolean[] on = set.placed;
        for (int step = 0; step < MAX_STEPS; step++) {
            if (step % 5 == 0) track.addSample(xs, ys);
            boolean moving = false;
            for (int i = 0; i < n; i++) {
                if (!on[i]) continue;
                float speed = (float) Math.sqrt(vx[i] * vx[i] + vy[i] * vy[i]);
                if (speed <= 0f) continue;
                float slow = (table.friction + table.drag * speed) * STEP;
                if (speed <= slow) {
                    vx[i] = 0f;
                    vy[i] = 0f;
                    continue;
                }
                float k = (speed - slow) / speed;
                vx[i] *= k;
                vy[i] *= k;
                xs[i] += vx[i] * STEP;
                ys[i] += vy[i] * STEP;
                moving = true;
                // cushions
                float r = rs[i];
                if (xs[i] < r && vx[i] < 0f || xs[i] > table.width - r && vx[i] > 0f) {
                    track.addEvent(step, Math.abs(vx[i]), 1);
                    xs[i] = xs[i] < r ? r : table.width - r;
                    vx[i] = -vx[i] * table.cushionBounce;
                    vy[i] *= table.cushionBounce;
                }
                if (ys[i] < r && vy[i] < 0f || ys[i] > 1f - r && vy[i] > 0f) {
                    track.addEvent(step, Math.abs(vy[i]), 1);
                    ys[i] = ys[i] < r ? r : 1f - r;
                    vy[i] = -vy[i] * table.cushionBounce;
                    vx[i] *= table.cushionBounce;
                }
                // pockets: the centre over a pocket drops the piece
                for (int p = 0; p < table.pocketX.length; p++) {
                    float dx = xs[i] - table.pocketX[p], dy = ys[i] - table.pocketY[p];
                    if (dx * dx + dy * dy < table.pocketR[p] * table.pocketR[p]) {
                        track.addEvent(step, speed, 2);
                        on[i] = false;
                        vx[i] = 0f;
                        vy[i] = 0f;
                        track.startIndices[i] = step;
                        track.endIndices[i] = p;
                        track.indices[track.capacity++] = i;
                        break;
                    }
                }
            }
            // hits between pieces
            for (int i = 0; i < n; i++) {
                if (!on[i]) continue;
                for (int j = i + 1; j < n; j++) {
                    if (!on[j]) continue;
                    float dx = xs[j] - xs[i], dy = ys[j] - ys[i];
                    float min = rs[i] + rs[j];
                    float d2 = dx * dx + dy * dy;
                    if (d2 >= min * min || d2 <= 0f) continue;
                    float d = (float) Math.sqrt(d2);
                    float nx = dx / d, ny = dy / d;
                    float rel = (vx[i] - vx[j]) * nx + (vy[i] - vy[j]) * ny;
                    float mi = ms[i], mj = ms[j];
                    // push apart by mass
                    float over = min - d;
                    xs[i] -= nx * over * mj / (mi + mj);
                    ys[i] -= ny * over * mj / (mi + mj);
                    xs[j] += nx * over * mi / (mi + mj);
                    ys[j] += ny * over * mi / (mi + mj);
                    if (rel <= 0f) continue;
                    float impulse = (1f + table.pieceBounce) * rel / (1f / mi + 1f / mj);
                    vx[i] -= impulse / mi * nx;
                    vy[i] -= impulse / mi * ny;
                    vx[j] += impulse / mj * nx;
                    vy[j] += impulse / mj * ny;
                    track.addEvent(step, rel, 0);
                    if (track.lastIndex < 0 && (i == shooter || j == shooter)) {
                        track.lastIndex = i == shooter ? j : i;
                    }
                    moving = true;
                }
            }
            if (!moving) break;
        }
        track.addSample(xs, ys);
        return track;
    }

    /**
     * How far a piece of the given radius travels from (x, y) along (dirX, dirY) before it touches
     * another piece on the table or a cushion. hitIds[0] gets the piece touched (-1 for a
     * cushion), hitIds[1] the cushion (0 left, 1 top, 2 right, 3 bottom; -1 for a piece).
     */
    public static float traceDistance(PoolLayout table, PieceSet set, int self, float x, float y, float dirX, float dirY,
                                      float radius, int[] hitIds) {
        float best = Float.MAX_VALUE;
        int wall = -1;
        if (dirX < 0f) {
            best = (radius - x) / dirX;
            wall = 0;
        } else if (dirX > 0f) {
            best = (table.width - radius - x) / dirX;
            wall = 2;
        }
        float ty = dirY < 0f ? (radius - y) / dirY : dirY > 0f ? (1f - radius - y) / dirY : Float.MAX_VALUE;
        if (ty < best) {
            best = ty;
            wall = dirY < 0f ? 1 : 3;
        }
        int piece = -1;
        for (int i = 0; i < set.pieceCount; i++) {
            if (i == self || !set.placed[i]) continue;
            float cx = set.xs[i] - x, cy = set.ys[i] - y;
            float along = cx * dirX + cy * dirY;
            if (along <= 0f) continue;
            float r = radius + set.radii[i];
            float off2 = cx * cx + cy * cy - along * along;
            if (off2 >= r * r) continue;
            float t = along - (float) Math.sqrt(r * r - off2);
            if (t < best) {
                best = Math.max(0f, t);
                piece = i;
            }
        }
        hitIds[0] = piece;
        hitIds[1] = piece >= 0 ? -1 : wall;
        return Math.max(0f, best);
    }
}
