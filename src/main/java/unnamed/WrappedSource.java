/*
 * Holds a SourceHandle in a final field and adds no behavior of its own.
 */
package unnamed;

public final class WrappedSource extends orb {
    public final SourceHandle source;

    public WrappedSource(SourceHandle source) {
        this.source = source;
    }
}
