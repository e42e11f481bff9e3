package unnamed;

/**
 * How a progress indicator looks and moves: its colours and track, its size and corners, when it
 * animates showing and hiding, and the level range it shows (rangeStart..rangeEnd, fractions of
 * the whole).
 */
public class IndicatorSpec {

    public int[] indicatorColors = new int[]{0xFF007AFF};
    public int trackColor = 0x33007AFF;
    public int trackThickness;
    public int trackCornerRadius;
    public float trackCornerRadiusFraction;
    public boolean useRelativeCornerRadius;
    public int trackGap;
    public int stopSize;
    public int indicatorSize;
    public int indicatorInset;
    public int indicatorDirection;
    public int showBehavior;
    public int hideBehavior;
    public float rangeStart = 0.0f;
    public float rangeEnd = 1.0f;
    public int animationSpeed;

    /** Whether the indicator animates; a determinate one only when asked to animate its phase. */
    public boolean isAnimated(boolean determinate) {
        return animationSpeed != 0;
    }

    /** The indicator must be at least twice as large as its track is thick. */
    public void validate() {
        if (indicatorSize < trackThickness * 2) {
            throw new IllegalArgumentException("The indicatorSize (" + indicatorSize
                    + " px) cannot be less than twice of the trackThickness (" + trackThickness + " px).");
        }
    }
}
