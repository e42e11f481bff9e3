package unnamed;

/**
 * Checks the document scanner's four corners (x, y pairs in 0..1: top-left, top-right,
 * bottom-right, bottom-left) before a crop: they must make a convex, non-crossing quadrilateral
 * that covers a usable part of the photo.
 */
public final class CornerValidator {
    /** Smallest area, as a share of the photo, that is still cropped. */
    public static final float MIN_AREA = 0.01f;

    private CornerValidator() {
    }

    public static boolean isValid(float[] c) {
        if (c == null || c.length < 8) {
            return false;
        }
        float sign = 0f;
        for (int i = 0; i < 4; i++) {
            int a = i * 2, b = ((i + 1) % 4) * 2, d = ((i + 2) % 4) * 2;
            float cross = (c[b] - c[a]) * (c[d + 1] - c[b + 1]) - (c[b + 1] - c[a + 1]) * (c[d] - c[b]);
            if (cross == 0f || (sign != 0f && Math.signum(cross) != sign)) {
                return false;
            }
            sign = Math.signum(cross);
        }
        float area = 0f;
        for (int i = 0; i < 4; i++) {
            int a = i * 2, b = ((i + 1) % 4) * 2;
            area += c[a] * c[b + 1] - c[b] * c[a + 1];
        }
        return Math.abs(area) / 2f >= MIN_AREA;
    }
}
