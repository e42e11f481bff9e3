/*
 * Immutable f34 implementation that returns a width, height, map and data-source function fixed at
 * construction. a() reads K from the scope at call time and passes it to the listener function, so
 * each call delivers the current value rather than one captured earlier.
 */
package unnamed;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class MapSnapshot implements f34 {
    public final int width;
    public final int height;
    public final Map snapshot;
    public final Function1 dataSource;
    public final Function1 listener;
    public final tu3 scope;

    public MapSnapshot(int width, int height, Map snapshot, Function1 dataSource, Function1 listener, tu3 scope) {
        this.width = width;
        this.height = height;
        this.snapshot = snapshot;
        this.dataSource = dataSource;
        this.listener = listener;
        this.scope = scope;
    }

    @Override
    public final void a() {
        SnapshotState state = scope.K;
        listener.invoke(state);
    }

    @Override
    public final Map b() {
        return snapshot;
    }

    @Override
    public final Function1 e() {
        return dataSource;
    }

    @Override
    public final int getHeight() {
        return height;
    }

    @Override
    public final int getWidth() {
        return width;
    }
}
