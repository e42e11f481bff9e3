/*
 * Turns ValueRequest objects into ResultProducer holders, either reusing the holder passed to
 * resolveState or building a StateHolder, AlignmentHolder or ValueHolder when the old one no
 * longer fits. getState returns the store built from the supplier.
 */
package unnamed;

public abstract class ValueStateFactory {
    public final ValueStore store;

    public ValueStateFactory(ValueSupplier supplier) {
        this.store = new ValueStore(supplier);
    }

    public ValueRequest request(Object obj) {
        return new ValueRequest(this, obj, obj == null, null, null, true);
    }

    public ResultProducer getState() {
        return this.store;
    }

    public final ValueRequest requestWithFactory(Alignment rectF) {
        return new ValueRequest(this, null, false, null, rectF, false);
    }

    /**
     * Returns dataHolder itself when it fits the request, else a new holder; a null dataHolder
     * fails every instanceof test, so it always yields a new one.
     */
    public final ResultProducer resolveState(ValueRequest request, ResultProducer dataHolder) {
        // Reuse the existing holder when it still matches the request
        ResultProducer reused = null;
        if (dataHolder instanceof StateHolder) {
            if (request.isStateful) {
                StateHolder stateHolder = (StateHolder) dataHolder;
                reused = stateHolder;
                // A reused StateHolder keeps its identity, but its inner holder is overwritten
                // with request.value().
                stateHolder.holder.setValue(request.value());
            }
        } else if (dataHolder instanceof ValueHolder) {
            if ((request.isDefault || request.initialValue != null) && !request.isStateful && kotlin.jvm.internal.Intrinsics.areEqual(request.value(), ((ValueHolder) dataHolder).value)) {
                reused = dataHolder;
            }
        } else if (dataHolder instanceof AlignmentHolder) {
            // Factories are compared by reference, so an equal but distinct Alignment still forces
            // a new holder.
            if (request.factory == ((AlignmentHolder) dataHolder).factory) {
                reused = dataHolder;
            }
        }
        if (reused != null) {
            return reused;
        }
        if (request.isStateful) {
            EqualityPolicy equality = request.equality;
            // With no equality policy on the request, the MutableFlag uses
            // EqualityPolicies.DEFAULT_POLICY.
            return new StateHolder(new MutableFlag(request.initialValue, equality == null ? EqualityPolicies.DEFAULT_POLICY : equality));
        }
        Alignment rectF = request.factory;
        if (rectF != null) {
            return new AlignmentHolder(rectF);
        }
        return new ValueHolder(request.value());
    }
}
