package unnamed;

public abstract class KeySets {
    public static final fua KEY_SET;

    static {
        Object[] elements = {jg8.M, jg8.I, jg8.K};
        cta factory = eta.w;
        hxb.f(elements, 3);
        KEY_SET = eta.r(elements, 3);
    }
}
