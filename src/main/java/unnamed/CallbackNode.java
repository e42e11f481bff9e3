/*
 * Links a Runnable with an Executor into a singly linked chain through next; EMPTY is a shared
 * node with both null.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class CallbackNode {
    public static final CallbackNode EMPTY = new CallbackNode(null, null);

    public final Runnable callback;
    public final Executor executor;
    public CallbackNode next;

    public CallbackNode(Runnable callback, Executor executor) {
        this.callback = callback;
        this.executor = executor;
    }
}
