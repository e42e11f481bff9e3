package unnamed;

/**
 * Offsets of the board games' bounces and lifts: most move a resting position back by a
 * fraction of a size (value · size · fraction), e.g. a disc bouncing up from its cell.
 */
public final class Interpolator2 {
    private Interpolator2() {
    }

    /** rest moved back by t · size · fraction. */
    public static float blend(float t, float size, float fraction, float rest) {
        return rest - t * size * fraction;
    }

    public static float offsetBy(float t, float size, float fraction, float rest) {
        return rest - t * size * fraction;
    }

    public static float bounce(float t, float size, float fraction, float rest) {
        return rest - t * size * fraction;
    }

    public static float lerpWrap(float t, float size, float fraction, float rest) {
        return rest - t * size * fraction;
    }

    /** base grown by size · fraction · t. */
    public static float pulseInset(float size, float fraction, float t, float base) {
        return size * fraction * t + base;
    }

    /** The file's path with suffix appended (a sibling file name such as "app_database.restore"), built in sb. */
    public static String appendToPath(java.io.File file, StringBuilder sb, String suffix) {
        return sb.append(file.getPath()).append(suffix).toString();
    }
}
