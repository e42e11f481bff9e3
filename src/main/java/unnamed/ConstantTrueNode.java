/*
 * Constant node whose isTrue is always true and isFalse always false. normalize returns the same
 * instance, and toString defers to the superclass.
 */
package unnamed;

public final class ConstantTrueNode extends AbstractValue implements Evaluable {
    @Override
    public final ConstantTrueNode normalize() {
        return this;
    }

    @Override
    public final boolean isFalse() {
        return false;
    }

    @Override
    public final boolean isTrue() {
        return true;
    }

    @Override // java.lang.Object
    public final String toString() {
        return super.toString();
    }
}
