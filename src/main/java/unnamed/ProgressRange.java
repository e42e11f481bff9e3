package unnamed;

/** A progress bar's state for accessibility: the current value within its range; INDETERMINATE when unknown. */
public final class ProgressRange {

    public static final ProgressRange INDETERMINATE = new ProgressRange(0.0f, new FloatInterval(0.0f, 0.0f), 0);

    public final float current;
    public final FloatInterval range;
    public final int steps;

    public ProgressRange(float current, FloatInterval range, int steps) {
        this.current = current;
        this.range = range;
        this.steps = steps;
    }

    @Override
    public String toString() {
        return "ProgressBarRangeInfo(current=" + current + ", range=" + range + ", steps=" + steps + ")";
    }
}
