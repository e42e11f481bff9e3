/*
 * A ConnectPlan that only carries its route and reports isReady as true; retry, cancel, connect
 * and connectAgain each throw IllegalStateException, so callers may only read the route and
 * readiness.
 */
package unnamed;

public final class FailingCodec implements ConnectPlan {
    public final de5 route;

    public FailingCodec(de5 route) {
        this.route = route;
    }

    @Override
    public final ConnectPlan retry() {
        throw new IllegalStateException("unexpected retry");
    }

    @Override
    public final de5 getRoute() {
        return this.route;
    }

    @Override
    public final to5 connect() {
        throw new IllegalStateException("already connected");
    }

    @Override
    public final void cancel() {
        throw new IllegalStateException("unexpected cancel");
    }

    @Override
    public final to5 connectAgain() {
        throw new IllegalStateException("already connected");
    }

    @Override
    public final boolean isReady() {
        return true;
    }
}
