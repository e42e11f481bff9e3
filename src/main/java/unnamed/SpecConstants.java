/*
 * Holds two HashConfig constants, each built at class load from a fixed int, false, and a
 * singleton block.
 */
package unnamed;

public abstract class SpecConstants {
    public static final HashConfig FIRST_SPEC;
    public static final HashConfig SECOND_SPEC;

    static {
        FIRST_SPEC = new HashConfig(657782987, false, FirstSpecBlock.INSTANCE);
        SECOND_SPEC = new HashConfig(-1270442071, false, SecondSpecBlock.INSTANCE);
    }
}
