/*
 * Forwards each draw dispatch to delegate.onDraw, so delegate must be set before drawing starts.
 */
package unnamed;

public final class ForwardingHandler2 extends ModifierNode implements DrawHandler {
    public DrawDelegate delegate;

    @Override
    public final void dispatchEvent(CanvasScope scope) {
        delegate.onDraw(scope);
    }
}
