package unnamed;

/** A function evaluated on an array of arguments. */
public interface WaveFunction {
    /**
     * The count and order of the arguments are set by each implementation and its callers.
     */
    double compute(double[] sampleHolder);
}
