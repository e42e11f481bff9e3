/*
 * Base for a chain element that carries its own key. It folds as a single element and passes get,
 * minusKey and plus to shared default logic with itself as the receiver.
 */
package unnamed;

public abstract class ContextElement implements ChainElement {
    public final ElementKey key;

    public ContextElement(ElementKey key) {
        this.key = key;
    }

    @Override
    public final ElementKey getKey() {
        return this.key;
    }

    @Override
    public final Object fold(BinaryFunction operation, Object initial) {
        return operation.invoke(initial, this);
    }

    @Override
    public ChainStep get(ElementKey key) {
        return ContextElementDefaults.get(this, key);
    }

    @Override
    public ChainElement minusKey(ElementKey key) {
        return ContextElementDefaults.minusKey(this, key);
    }

    @Override
    public final ChainStep plus(ChainStep chainStep) {
        return ContextElementDefaults.plus(this, chainStep);
    }
}
