/*
 * Modifier element that carries a search callback into a TimeSubscriber node. create builds a new
 * node holding the callback, and update reuses an existing node and swaps the callback in. Both
 * reset lastTime to the same constant. Two elements are equal only when they hold the identical
 * callback object, and the hash follows that callback.
 */
package unnamed;

final class FocusSearchElement extends ModifierNodeElement {

    public final Alignment searchCallback;

    public FocusSearchElement(Alignment searchCallback) {
        this.searchCallback = searchCallback;
    }

    @Override
    public final ModifierNode create() {
        TimeSubscriber subscriber = new TimeSubscriber();
        subscriber.eventQueue = searchCallback;
        subscriber.lastTime = -9223372034707292160L;
        return subscriber;
    }

    @Override
    public final void update(ModifierNode node) {
        TimeSubscriber subscriber = (TimeSubscriber) node;
        subscriber.eventQueue = this.searchCallback;
        subscriber.lastTime = -9223372034707292160L;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FocusSearchElement)) {
            return false;
        }
        FocusSearchElement that = (FocusSearchElement) other;
        return this.searchCallback == that.searchCallback;
    }

    @Override
    public final int hashCode() {
        return this.searchCallback.hashCode();
    }
}
