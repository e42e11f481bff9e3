/*
 * Immutable event record with a timestamp, a type, app and device parts and optional log and
 * rollouts parts, offering value equality, a matching hash and a copy into a vt builder. The
 * timestamp, type, app and device fields are compared and hashed directly; log and rollouts may be
 * null on either side.
 */
package unnamed;

public final class Event2 extends g01 {
    public final long timestamp;
    public final String type;
    public final a01 app;
    public final b01 device;
    public final c01 log;
    public final f01 rollouts;

    public Event2(long j, String str, a01 app, b01 device, c01 log, f01 rollouts) {
        this.timestamp = j;
        this.type = str;
        this.app = app;
        this.device = device;
        this.log = log;
        this.rollouts = rollouts;
    }

    public final vt toBuilder() {
        final vt builder = new vt();
        builder.a = this.timestamp;
        builder.b = this.type;
        builder.c = this.app;
        builder.d = this.device;
        builder.e = this.log;
        builder.f = this.rollouts;
        // Along with the six copied fields, g is set to 1 in the builder.
        builder.g = 1;
        return builder;
    }

    
    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof g01) {
            final Event2 event = (Event2)(g01)o;
            // The four required fields are compared first; log and rollouts are then matched
            // null-safely, so two events with both logs null count as equal in that field.
            if (this.timestamp == event.timestamp && this.type.equals(event.type) && this.app.equals(event.app) && this.device.equals(event.device)) {
                final c01 log = event.log;
                final c01 log2 = this.log;
                logMatches: {
                    if (log2 == null) {
                        if (log == null) {
                            break logMatches;
                        }
                    }
                    else if (log2.equals(log)) {
                        break logMatches;
                    }
                    return false;
                }
                final f01 rollouts = event.rollouts;
                final f01 rollouts2 = this.rollouts;
                if (rollouts2 == null) {
                    if (rollouts == null) {
                        return true;
                    }
                }
                else if (rollouts2.equals(rollouts)) {
                    return true;
                }
            }
        }
        return false;
    }

    
    @Override
    public final int hashCode() {
        final long timestamp = this.timestamp;
        // Folds the 64-bit timestamp by xoring its high and low halves (0x1_00000002 gives 3),
        // then mixes in each field with the multiplier 1000003.
        final int n = (((((int)(timestamp >>> 32 ^ timestamp) ^ 1000003) * 1000003 ^ this.type.hashCode()) * 1000003 ^ this.app.hashCode()) * 1000003 ^ this.device.hashCode()) * 1000003;
        final c01 log = this.log;
        int hashCode = 0;
        int hashCode2;
        if (log == null) {
            hashCode2 = 0;
        }
        else {
            hashCode2 = log.hashCode();
        }
        // Null log or rollouts add 0, which keeps the hash consistent with the null-safe equals.
        final int n2 = (n ^ hashCode2) * 1000003;
        final f01 rollouts = this.rollouts;
        if (rollouts != null) {
            hashCode = rollouts.hashCode();
        }
        return n2 ^ hashCode;
    }

    
    @Override
    public final String toString() {
        return "Event{timestamp=" + this.timestamp + ", type=" + this.type + ", app=" + this.app + ", device=" + this.device + ", log=" + this.log + ", rollouts=" + this.rollouts + "}";
    }
}
