/*
 * Builds one future over the set of keys that a computation type requires. The constructor picks
 * that set once from one of three suppliers. combineFutures then checks readiness and cache
 * initialization, each read under the lock of its own object. It either returns an immediate
 * result, submits a deferred step to the task source, or loads every required key and joins the
 * loads in a combining future.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Set;

/**
 * Combines the loads of the required keys into one future.
 */


public final class FutureCombiner {
    public final CoroutineScopeHolder taskSource;
    public final ReadinessState stateHolder;
    public final String key;
    public final CacheState cache;
    public final TimeSource clock;
    public final Executor3 listener;
    public final Set requiredSet;

    public FutureCombiner(CoroutineScopeHolder taskSource, ReadinessState stateHolder, CacheState cache, InteractionType computeType, String cache2, TimeSource clock, SetProvider preHashedSupplier, SetProvider hashedSupplier, SetProvider urlAndHashedSuppliers, Executor3 listener) {
        this.taskSource = taskSource;
        this.stateHolder = stateHolder;
        this.key = cache2;
        this.cache = cache;
        this.clock = clock;
        this.listener = listener;
        // Ordinal 0 takes the pre-hashed set, 1 the hashed set and 2 the URL-and-hashed set; any
        // other ordinal logs, then throws a NullPointerException through throw null.
        switch(computeType.ordinal()) {
            case 0:
                this.requiredSet = (Set)preHashedSupplier.get();
                return;
            case 1:
                this.requiredSet = (Set)hashedSupplier.get();
                return;
            case 2:
                this.requiredSet = (Set)urlAndHashedSuppliers.get();
                return;
            default:
                ErrorLog.noBranchMatched();
                throw null;
        }
    }

    public final ApiResult combineFutures() {
        ReadinessState stateHolder = this.stateHolder;
        boolean ready;
        synchronized (stateHolder) {
            ready = stateHolder.ready;
        }

        // Not ready: completes at once with the string "7" and loads nothing.
        if (!ready) {
            return TaskUtils.immediateFuture(Integer.toString(7));
        } else {
            CacheState cache = this.cache;
            boolean initialized;
            synchronized (cache) {
                initialized = cache.initialized;
            }

            if (!initialized) {
                // Cache not yet initialized: the work runs later as the step tagged 1, submitted
                // to the task source.
                return TaskUtils.submit(new FutureCombinerStep(this, (byte)1), this.taskSource);
            } else {
                Set requiredSet = this.requiredSet;
                // One load per required key, in the set's iteration order; an empty set gives a
                // combining future with no inputs.
                ArrayList futures = new ArrayList(requiredSet.size());
                for (Object requiredKey : requiredSet) {
                    futures.add(this.taskSource.load((TaskKey)requiredKey));
                }

                AudioDescriptorSet inputs = AudioDescriptorSet.copyOf(futures);
                FutureCombinerStep combiner = new FutureCombinerStep(this, (byte)0);
                DirectExecutor executor = DirectExecutor.INSTANCE;
                // The step tagged 0 becomes the combining task, run with the direct executor, and
                // is attached before init() is called.
                CombiningFuture future = new CombiningFuture(inputs, false, false);
                future.task = new CombiningTask(future, combiner, executor);
                future.init();
                return future;
            }
        }
    }
}
