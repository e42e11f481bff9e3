package unnamed;

/**
 * The round pieces on a table (carrom men and striker): position as board fractions, radius, mass
 * and whether each is on the board; a board has fewer than 128 pieces. A recorded shot
 * (SampleTrack) keeps the end position in one of these (the position a track without samples
 * reports).
 */
public final class PieceSet {
    public final byte pieceCount;
    public final float[] xs;
    public final float[] ys;
    public final float[] radii;
    public final float[] masses;
    public final boolean[] placed;

    public PieceSet(int count) {
        this.pieceCount = (byte) count;
        xs = new float[count];
        ys = new float[count];
        radii = new float[count];
        masses = new float[count];
        placed = new boolean[count];
    }

    public final PieceSet copy() {
        PieceSet set = new PieceSet(pieceCount);
        System.arraycopy(xs, 0, set.xs, 0, pieceCount);
        System.arraycopy(ys, 0, set.ys, 0, pieceCount);
        System.arraycopy(radii, 0, set.radii, 0, pieceCount);
        System.arraycopy(masses, 0, set.masses, 0, pieceCount);
        System.arraycopy(placed, 0, set.placed, 0, pieceCount);
        return set;
    }

    /** True when piece self, centred on (x, y), overlaps no other piece on the board. */
    public final boolean isFree(float x, float y, int self) {
        for (int i = 0; i < pieceCount; i++) {
            if (i == self || !placed[i]) continue;
            float dx = xs[i] - x, dy = ys[i] - y;
            float min = radii[i] + radii[self];
            if (dx * dx + dy * dy < min * min) return false;
        }
        return true;
    }
}
