package unnamed;

import java.util.Map;

/**
 * Width, height, the map and dataSource are returned as given; only a() reads anything at call
 * time.
 */
public final class MapSnapshot implements f34 {
    public final int width;
    public final int height;
    public final Map snapshot;
    public final fb2 dataSource;
    public final fb2 listener;
    public final tu3 scope;

    public MapSnapshot(int width, int height, Map snapshot, fb2 dataSource, fb2 listener, tu3 scope) {
        this.width = width;
        this.height = height;
        this.snapshot = snapshot;
        this.dataSource = dataSource;
        this.listener = listener;
        this.scope = scope;
    }

    @Override
    public final void a() {
        // scope.K is read on every call, so the listener gets the state current at that moment.
        SnapshotState state = scope.K;
        listener.e(state);
    }

    @Override
    public final Map b() {
        return snapshot;
    }

    @Override
    public final fb2 e() {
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
