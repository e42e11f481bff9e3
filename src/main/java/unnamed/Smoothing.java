package unnamed;

/** Exponential smoothing of sensor readings. */
public final class Smoothing {

    private Smoothing() {
    }

    /** Moves base toward input by alpha of the gap between input and previous. */
    public static float blend(float input, float previous, float alpha, float base) {
        return base + alpha * (input - previous);
    }
}
