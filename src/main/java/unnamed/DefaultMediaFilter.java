/*
 * Stateless shared value; the private constructor leaves INSTANCE the only object.
 */
package unnamed;

/** Pick images and videos. */
public final class DefaultMediaFilter implements StateValue {
    public static final DefaultMediaFilter INSTANCE = new DefaultMediaFilter();

    private DefaultMediaFilter() {
    }
}
