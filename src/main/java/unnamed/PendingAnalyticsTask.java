/*
 * Queues one call to the owner's MeasurementService, chosen by a kind byte set at construction.
 * The typed constructors fix the kind for a Bundle (0), a Boolean (1) or an Exception (3). The
 * byte constructor supplies any other kind, and its payload must match the cast in execute or a
 * ClassCastException follows. execute reads owner.service at run time and null-checks it before
 * each call.
 */
package unnamed;

import android.os.Bundle;

import java.util.Objects;

public final class PendingAnalyticsTask extends PendingTask {
    public final byte kind;
    public final Object payload;
    public final AnalyticsClient owner;

    public PendingAnalyticsTask(AnalyticsClient owner, Object payload, byte kind) {
        super(owner, true);
        this.kind = kind;
        this.payload = payload;
        this.owner = owner;
    }

    public PendingAnalyticsTask(AnalyticsClient owner, Boolean payload) {
        super(owner, true);
        this.kind = 1;
        this.payload = payload;
        Objects.requireNonNull(owner);
        this.owner = owner;
    }

    public PendingAnalyticsTask(AnalyticsClient owner, Bundle payload) {
        super(owner, true);
        this.kind = 0;
        this.payload = payload;
        Objects.requireNonNull(owner);
        this.owner = owner;
    }

    public PendingAnalyticsTask(AnalyticsClient owner, Exception payload) {
        // Only the Exception form passes false to PendingTask.
        super(owner, false);
        this.kind = 3;
        this.payload = payload;
        this.owner = owner;
    }

    @Override
    public final void execute() {
        switch (kind) {
            case 0:
                MeasurementService opt_0  = owner.service;
                Checks.checkNotNull(opt_0);
                // timestamp comes from PendingTask and is forwarded only for kinds 0 and 1.
                opt_0.setConditionalUserProperty((Bundle) payload, timestamp);
                break;
            case 1:
                MeasurementService opt_1  = owner.service;
                Checks.checkNotNull(opt_1);
                opt_1.setMeasurementEnabled((Boolean) payload, timestamp);
                break;
            case 2:
                MeasurementService opt_2 = owner.service;
                Checks.checkNotNull(opt_2);
                opt_2.retrieveAndUploadBatches(new BatchUploadCallback(this, (BatchUploadRequest) payload));
                break;
            case 3:
                MeasurementService opt_3 = owner.service;
                Checks.checkNotNull(opt_3);
                Exception exception = (Exception) payload;
                // Logged at level 5 with the exception wrapped as the first of three values; the
                // other two wrap null.
                opt_3.logHealthData(5, "Error with data collection. Data lost.", new WrappedObject(exception), new WrappedObject(null), new WrappedObject(null));
                break;
            // Every kind outside 0 to 3 treats the payload as a listener to register.
            default:
                MeasurementService opt_4 = owner.service;
                Checks.checkNotNull(opt_4);
                opt_4.registerOnMeasurementEventListener((MeasurementEventListener) payload);
                break;
        }
    }
}
