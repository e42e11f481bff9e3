/*
 * Holds two boolean flags and copies them with a shallow clone; because the class implements
 * Cloneable, the AssertionError branch cannot be reached.
 */
package unnamed;

public final class ToggleState2 implements Cloneable {

    public boolean enabled;

    public boolean pending;

    @Override
    public final ToggleState2 clone() {
        try {
            return (ToggleState2) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }
}
