/*
 * Holds a fixed table of four sample-rate values, enabled and pending flags, and an integer
 * rateIndex. The constructor passes target and tag to the base class.
 */
package unnamed;

public final class SampleRateSettings extends BaseLifecycleCallbacks {
    public static final int[] SAMPLE_RATES;
    public boolean enabled;
    public boolean pending;
    public int rateIndex;

    public SampleRateSettings(Object target, byte tag) {
        super(target, tag);
    }

    static {
        SAMPLE_RATES = new int[]{5512, 11025, 22050, 44100};
    }
}
