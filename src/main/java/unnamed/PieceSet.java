package unnamed;

/**
 * The pieces a recorded shot (SampleTrack) moves: how many there are and where each one stood before the shot; a board has fewer than 128 pieces
 * (the position a track without samples reports).
 */
public final class PieceSet {
    public final byte pieceCount;
    public final float[] baseX;
    public final float[] baseY;

    public PieceSet(float[] baseX, float[] baseY) {
        this.pieceCount = (byte) baseX.length;
        this.baseX = baseX;
        this.baseY = baseY;
    }
}
