package unnamed;

/** Builds rounded rectangles; a radius packs x in the high 32 bits and y in the low 32 bits. */
public final class RectFactory {

    private RectFactory() {
    }

    /** A rectangle whose four corners share one radius. */
    public static RoundRect create(float left, float top, float right, float bottom, long radius) {
        return new RoundRect(left, top, right, bottom, radius, radius, radius, radius);
    }
}
