/*
 * Implements SessionFactory2 but createSession unconditionally throws AssertionError; the int
 * constructor ignores its argument.
 */
package unnamed;

public class UnusableFactory implements SessionFactory2 {

    public UnusableFactory(int ignored) {
        this();
    }

    private UnusableFactory() {}

    @Override
    public final GameInstance createSession(Container renderer, GameOptions view) {
        throw new AssertionError("Factory should not be used");
    }

}
