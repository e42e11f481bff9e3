/*
 * Adds an availability check and a LayoutDirection getter to ViewStateContract.
 */
package unnamed;

public interface LayoutDirectionProvider extends ViewStateContract {
    boolean isAvailable();

    LayoutDirection getLayoutDirection();
}
