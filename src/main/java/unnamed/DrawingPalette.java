package unnamed;

/** Pen colours offered by the glow-drawing board (TrailRenderer's drawing role): white, then the system hues. */
public final class DrawingPalette {
    public static final int[] COLORS = {
            0xFFFFFFFF, 0xFFFF453A, 0xFFFF9F0A, 0xFFFFD60A, 0xFF30D158, 0xFF64D2FF, 0xFF0A84FF, 0xFFBF5AF2, 0xFFFF375F
    };

    private DrawingPalette() {
    }
}
