/*
 * A closeable factory whose create takes a flag, a BinaryFunction and a ContinuationBase.
 */
package unnamed;

public interface ValueFactory extends AutoCloseable {
    public Object create(boolean readByDefault, BinaryFunction structuredReadIndex, ContinuationBase monitor);
}
