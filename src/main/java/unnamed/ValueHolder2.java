/*
 * A BaseValue subtype that exposes one stored value as an untyped Object.
 */
package unnamed;

public interface ValueHolder2 extends BaseValue {
   Object getValue();
}
