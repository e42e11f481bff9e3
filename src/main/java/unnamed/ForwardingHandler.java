/*
 * Holds the NoopCallback given at construction as its Callback3 source.
 */
package unnamed;

public final class ForwardingHandler implements Callback3 {
    public final NoopCallback source;

    public ForwardingHandler(NoopCallback noopCallback) {
        this.source = noopCallback;
    }
}
