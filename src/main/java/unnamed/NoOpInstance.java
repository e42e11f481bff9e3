/*
 * Holds one shared instance of this ViewFactory2 subclass in INSTANCE.
 */
package unnamed;

public final class NoOpInstance extends ViewFactory2 {
    public static final NoOpInstance INSTANCE = new NoOpInstance();
}
