/*
 * Builds six spring tunings once, when the class is loaded.
 */
package unnamed;

/**
 * Shared spring tunings ({@link SpringTuning}s built from a damping ratio and a stiffness),
 * so call sites reference a name instead of re-specifying numbers.
 */
public final class SpringConfigs {

    public static final SpringConfigs INSTANCE;

    public static final SpringTuning softSpring;
    public static final SpringTuning stiffSpring;
    public static final SpringTuning gentleSpring;
    public static final SpringTuning mediumSpring;
    public static final SpringTuning stiffestSpring;
    public static final SpringTuning snappySpring;

    static {
        SpringConfigs obj = new SpringConfigs();
        INSTANCE = obj;
        // Damping is 0.9 for the first three tunings and 1 for the last three.
        float d = 0.9f;
        float e = 700f;
        // Stiffness values are soft 700, stiff 1400, gentle 300, medium 1600, stiffest 3800 and
        // snappy 800. The names do not sort by stiffness, so compare the numbers.
        softSpring = TextAndFlacUtils.createWithDefaults(d, e, null, 4);
        float e2 = 1400f;
        stiffSpring = TextAndFlacUtils.createWithDefaults(d, e2, null, 4);
        float e3 = 300f;
        gentleSpring = TextAndFlacUtils.createWithDefaults(d, e3, null, 4);
        float d2 = 1f;
        float e4 = 1600f;
        mediumSpring = TextAndFlacUtils.createWithDefaults(d2, e4, null, 4);
        float e5 = 3800f;
        stiffestSpring = TextAndFlacUtils.createWithDefaults(d2, e5, null, 4);
        float e6 = 800f;
        snappySpring = TextAndFlacUtils.createWithDefaults(d2, e6, null, 4);
    }
}
