package unnamed;

/** The pen colours of the spirograph. */
public final class WavePresets {

    public static final int[] COLORS = {0xFFFF4081, 0xFF00B0FF, 0xFF00E676, 0xFFFFD600, 0xFFFF6D00,
            0xFFD500F9, 0xFF651FFF, 0xFF000000, 0xFFFFFFFF};

    private WavePresets() {
    }
}
