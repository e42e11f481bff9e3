/*
 * Holds two shared static constants, a SharedLambda and a ConstraintsFactory mask, built once.
 */
package unnamed;

public abstract
class Constants3 {

    public static final
    SharedLambda DEFAULT_BYTE = new SharedLambda((byte) 27);

    public static final
    long DEFAULT_MASK = ConstraintsFactory.create(0, 0, 0, 0, 0xF);
}
