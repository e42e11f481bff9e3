/*
 * A three-argument function that, on invoke, builds a new instance around the third argument as
 * continuation and runs it; running calls owner.collector.collect() and returns Unit.
 */
package unnamed;

public final class FlowCollectLambda extends AnimationContinuation implements TriFunction {

    public final FlowOwner owner;

    public FlowCollectLambda(FlowOwner layoutManagerRef, gw0 continuation) {
        super(3, continuation);
        this.owner = layoutManagerRef;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        ((Number) obj2).floatValue();
        return new FlowCollectLambda(owner, (gw0) obj3).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ShortcutPrefs.checkFailure(obj);
        owner.collector.collect();
        return kotlin.Unit.INSTANCE;
    }
}
