/*
 * Concrete ToggleContract whose behavior comes entirely from ToggleBase, started with the given
 * initial flag.
 */
package unnamed;

public final class ToggleBehavior extends ToggleBase implements ToggleContract {
    public ToggleBehavior(boolean initialState) {
        super(initialState);
    }
}
