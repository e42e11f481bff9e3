package unnamed;

public final class WaiterNode {
    public static final WaiterNode SENTINEL = new WaiterNode(0);

    public volatile Thread thread;
    public volatile WaiterNode next;

    /**
     * Records the calling thread as this node's waiter through the shared atomic helper.
     */
    public WaiterNode() {
        gameOver.ATOMIC_HELPER.putThread(this, Thread.currentThread());
    }

    // Creates a node without a thread, used for the sentinel.
    public WaiterNode(int unused) {}
}
