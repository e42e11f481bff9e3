package unnamed;

import java.util.List;

/** Small sums used by the game boards. */
public final class Calc {
    private Calc() {
    }

    /** Adds value to list and returns index + step. */
    public static int addAndStep(Object value, List list, int index, int step) {
        list.add(value);
        return index + step;
    }

    /** a * b / c + d: e.g. a half-cell position a of cells b wide from d. */
    public static float mulDivAdd(float a, float b, float c, float d) {
        return a * b / c + d;
    }
}
