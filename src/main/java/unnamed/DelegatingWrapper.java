/*
 * Final subclass that forwards its DelegateTarget straight to DelegatingBase.
 */
package unnamed;

public final class DelegatingWrapper extends DelegatingBase {
    public DelegatingWrapper(DelegateTarget target) {
        super(target);
    }
}
