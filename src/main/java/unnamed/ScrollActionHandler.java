/*
 * On each event, applies action to the received scope and then calls its b method.
 */
package unnamed;

public final class ScrollActionHandler extends ModifierNode implements ScrollEventListener {
    public CharPredicate action;

    @Override
    public final void handleEvent(ig3 drawScope) {
        this.action.apply(drawScope);
        drawScope.b();
    }
}
