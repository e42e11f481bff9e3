/*
 * A stateless singleton StateValue; the private constructor keeps INSTANCE the only one.
 */
package unnamed;

/** Pick images only. */
public final class ImageOnlyFilter implements StateValue {
    public static final ImageOnlyFilter INSTANCE = new ImageOnlyFilter();

    private ImageOnlyFilter() {
    }
}
