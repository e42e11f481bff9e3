/*
 * Snapshot-flow manager limited to one subscription key: subscribe accepts only repeats of the
 * first key and always returns the same proxy. The constructor adds an ObserverCallback to the
 * SnapshotGlobals observer list under the global lock and keeps a handle to it that release
 * unsubscribes. publishPending, under the base-class lock, copies snapshot into pendingSnapshot
 * and moves nextSubscription into currentSubscription, reusing the old current set as the next
 * one. onUnsubscribe, reset and release clear the working state, and release also drops the
 * published fields.
 */
package unnamed;

public final class SingleSubscriptionFlowManager extends FlowManagerBase {

    public final SubscriptionProxy subscriptionProxy;
    public Object snapshot;
    public SubscriptionSet nextSubscription;
    public SubscriptionSet currentSubscription;
    public SubscriptionKey subscription;
    public Object pendingSnapshot;
    public final CallbackAdapter2 snapshotFlow;

    public SingleSubscriptionFlowManager() {
        super((byte) 1);
        this.subscriptionProxy = new SubscriptionProxy(this, (byte) 4);
        ObserverCallback observer = new ObserverCallback(this, (byte) 24);
        SnapshotGlobals.prepare(SnapshotGlobals.current);
        // The observer list is a static shared by every manager, so it is only changed under
        // SnapshotGlobals.lock.
        synchronized (SnapshotGlobals.lock) {
            SnapshotGlobals.observers = StructConverter.append(SnapshotGlobals.observers, observer);
        }
        this.snapshotFlow = new CallbackAdapter2(observer, (byte) 26);
    }

    @Override
    public final void onUnsubscribe(SubscriptionKey trackObject) {
        // Only the working fields are cleared; pendingSnapshot and currentSubscription change at
        // the next publishPending.
        this.snapshot = null;
        this.nextSubscription = null;
    }

    @Override
    public final void publishPending() {
        synchronized (this.lock) {
            this.pendingSnapshot = this.snapshot;
            // With nothing staged, the published set becomes null.
            if (this.nextSubscription == null) {
                this.currentSubscription = null;
            } else {
                // Swap the sets, reusing the previous one for the next round
                SubscriptionSet localCurrentPossiblyStaleSubs = this.currentSubscription;
                // When there is no current set yet, a fresh one is created so that next is
                // non-null after the swap.
                if (localCurrentPossiblyStaleSubs == null) {
                    SubscriptionSet empty = SubscriptionSets.EMPTY;
                    localCurrentPossiblyStaleSubs = new SubscriptionSet();
                    this.currentSubscription = localCurrentPossiblyStaleSubs;
                }
                // For example, with next = A and current = B, this leaves current = A and next = B
                // ready for reuse.
                this.currentSubscription = this.nextSubscription;
                this.nextSubscription = localCurrentPossiblyStaleSubs;
            }
        }
    }

    @Override
    public final void release() {
        this.snapshotFlow.unsubscribe();
        // The working fields are cleared outside the lock and the published ones inside it.
        this.snapshot = null;
        this.nextSubscription = null;
        synchronized (this.lock) {
            this.subscription = null;
            this.pendingSnapshot = null;
            this.currentSubscription = null;
        }
    }

    @Override
    public final SubscriptionHandle subscribe(SubscriptionKey subscription) {
        // A first call or the same key is accepted and stored; a different key hits the failure
        // call.
        if (this.subscription != null && !this.subscription.equals(subscription)) {
            Preconditions2.failIllegalState("Requested a SingleSubscriptionSnapshotFlowManager to manage multiple subscriptions");
        }
        this.subscription = subscription;
        return this.subscriptionProxy;
    }

    @Override
    public final void reset(ContinuationLike source) {
        this.subscription = null;
        this.snapshot = null;
        this.nextSubscription = null;
        // Publishing right after clearing pushes a null snapshot and a null current set out at
        // once.
        this.publishPending();
    }
}
