/*
 * Keeps an int as a chain of snapshot records. Reads go through Snapshots.readable for the current
 * snapshot. Writes go through Snapshots.writable under Snapshots.lock, then Snapshots.notifyWrite.
 * The class is also Parcelable, writing only the currently visible int.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableIntState
extends AtomicFlagBase
implements Parcelable,
StateReader,
DownloadStateHolder,
State {
    public static final Parcelable.Creator<ParcelableIntState> CREATOR = new Keyword((byte)19);
    public TimedIntSample state;

    public ParcelableIntState(int n) {
        Snapshot snapshot = Snapshots.current();
        // The first record is stamped with the current snapshot's id. Outside a GlobalSnapshot, a
        // second record with the same value and id 1 is chained behind it.
        TimedIntSample timedIntSample = new TimedIntSample(n, snapshot.getId());
        if (!(snapshot instanceof GlobalSnapshot)) {
            timedIntSample.next = new TimedIntSample(n, 1L);
        }
        this.state = timedIntSample;
    }

    @Override
    public final Node getFirstStateRecord() {
        return this.state;
    }

    @Override
    public final Node merge(Node node, Node node2, Node node3) {
        // A merge succeeds only when the current and applied records hold the same int, returning
        // the current one; any other conflict returns null.
        TimedIntSample current = (TimedIntSample)node2;
        TimedIntSample applied = (TimedIntSample)node3;
        if (current.count == applied.count) {
            return node2;
        }
        return null;
    }

    @Override
    public final PairPredicate getPolicy() {
        return ContextKey.KEY;
    }

    @Override
    public final void setFirstStateRecord(Node node) {
        this.state = (TimedIntSample)node;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final int getIntValue() {
        return ((TimedIntSample)Snapshots.readable(this.state, this)).count;
    }

    @Override
    public final Object getValue() {
        return this.getIntValue();
    }

    public final void setIntValue(int n) {
        // Compares against the first record without taking the lock. Writing a value equal to it
        // does nothing and reports no write.
        TimedIntSample timedIntSample = (TimedIntSample)Snapshots.first(this.state);
        if (timedIntSample.count != n) {
            TimedIntSample record = this.state;
            Snapshot snapshot;
            // The writable record is fetched and updated while holding Snapshots.lock; notifyWrite
            // runs only after the lock is released.
            synchronized (Snapshots.lock) {
                snapshot = Snapshots.current();
                ((TimedIntSample)Snapshots.writable(record, this, snapshot, timedIntSample)).count = n;
            }
            Snapshots.notifyWrite(snapshot, this);
            return;
        }
    }

    @Override
    public final void setValue(Object object) {
        // Any Number is accepted and truncated by intValue, so 2.9 becomes 2. A non-Number value
        // throws ClassCastException.
        this.setIntValue(((Number)object).intValue());
    }

    @Override
    public final String toString() {
        // Uses the first record directly rather than the snapshot-readable one that getIntValue
        // returns.
        int n = ((TimedIntSample)Snapshots.first(this.state)).count;
        return MathUtil.formatPair(n, this.hashCode(), "MutableIntState(value=", ")@");
    }

    @Override
    public final void writeToParcel(Parcel parcel, int n) {
        // Only the value visible to the current snapshot goes into the parcel, as a single int.
        n = this.getIntValue();
        parcel.writeInt(n);
    }
}
