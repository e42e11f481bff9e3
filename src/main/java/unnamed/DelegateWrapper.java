/*
 * Subclass of yy7 that only passes its dz7 parent upward.
 */
package unnamed;

public final class DelegateWrapper extends yy7 {
    public DelegateWrapper(dz7 parent) {
        super(parent);
    }
}
