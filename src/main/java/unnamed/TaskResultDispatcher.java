/*
 * Routes one result to a handler chosen by type, and the meaning of payload depends on that type.
 * Type 0 passes a ResultStatus to a DropResult. Type 1 treats payload as a key, removes that key's
 * listener list from PendingRequests under its lock and delivers the status to each listener. Type
 * 2 hands a BillingResult and a wrapper around a new empty list to a BillingResponseHandler. Any
 * other type forwards the BillingResult to a BillingResultListener.
 */
package unnamed;

import java.util.ArrayList;

public final class TaskResultDispatcher implements ValueConsumer {
    public final Object payload;
    public final byte type;

    public TaskResultDispatcher(Object obj, byte type) {
        this.type = type;
        this.payload = obj;
    }

    @Override
    public final void accept(Object obj) {
        int type = this.type;
        if (type != 0) {
            ArrayList arrayList;
            if (type != 1) {
                if (type != 2) {
                    ((BillingResultListener) this.payload).onResult((BillingResult) obj);
                    return;
                }
                BillingResult billingResult = (BillingResult) obj;
                ArrayList purchases = new ArrayList<>();
                new ArrayList<>();
                DispatchWrapper wrapper = new DispatchWrapper(purchases, (byte) 20);
                ((BillingResponseHandler) this.payload).handle(billingResult, wrapper);
                return;
            }
            ResultStatus status = (ResultStatus) obj;
            // The list is removed while holding the lock, so listeners registered under one key
            // are notified once; the loop below runs after the lock is released.
            synchronized (PendingRequests.LOCK) {
                arrayList = (ArrayList) PendingRequests.listeners.get((String) this.payload);
                if (arrayList == null) {
                    // A key with no registered listeners has nothing to deliver.
                    return;
                }
                PendingRequests.listeners.remove((String) this.payload);
            }
            int i = 0;
            while (i < arrayList.size()) {
                ((ValueConsumer) arrayList.get(i)).accept(status);
                i++;
            }
            return;
        }
        ResultStatus status = (ResultStatus) obj;
        if (status == null) {
            // A null status is replaced with a new ResultStatus(-3), so the handler always
            // receives an object.
            status = new ResultStatus(-3);
        }
        ((DropResult) this.payload).onStatus(status);
    }
}
