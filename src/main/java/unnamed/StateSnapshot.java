/*
 * Timestamped node holding a GameState plus count and steps. attach copies all three from another
 * snapshot under SyncLock.lock, while createNode keeps only the state.
 */
package unnamed;

public final class StateSnapshot extends Node {
    public int count, steps;
    public GameState state;

    public StateSnapshot(long ms, GameState state) {
        super(ms);
        this.state = state;
    }

    @Override
    public final void attach(Node input) { synchronized (SyncLock.lock) { state = ((StateSnapshot) input).state; count = ((StateSnapshot) input).count; steps = ((StateSnapshot) input).steps; } }

    @Override public final Node createNode(long ts) { return new StateSnapshot(ts, state); }
}
