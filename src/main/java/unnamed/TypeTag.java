/*
 * An immutable holder for a single byte kind, set once in the constructor.
 */
package unnamed;

public final class TypeTag
{
    public final byte kind;

    public TypeTag(final byte kind) {
        this.kind = kind;
    }
}
