/*
 * Holds a long in the snapshot state system. Each write lands in a chain of LongStateRecord
 * objects headed by state, and reads pick the record that the current snapshot can see through
 * SnapshotKt. updateValue skips equal values, writes under SnapshotKt.lock and then notifies.
 * mergeRecords accepts concurrent writes only when they agree. As a Parcelable, it writes the
 * current value as one long.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableLongState extends AtomicFlagBase implements Parcelable, StateObject, DownloadStateHolder, State {
    public static final Parcelable.Creator<ParcelableLongState> CREATOR = new StateCreator((byte) 20);
    public LongStateRecord state;

    @Override
    public final Node firstStateRecord() {
        return this.state;
    }

    @Override
    public final Node mergeRecords(Node previous, Node current, Node applied) {
        // Returns current when both sides hold the same long, so equal writes merge cleanly; any
        // difference yields null, leaving the merge unresolved here.
        return ((LongStateRecord) current).value == ((LongStateRecord) applied).value ? current : null;
    }

    @Override
    public final PairPredicate policy() {
        return ContextKey.DEFAULT_POLICY;
    }

    @Override
    public final void prependStateRecord(Node value) {
        this.state = (LongStateRecord) value;
    }

    public ParcelableLongState(long value) {
        Snapshot snapshot = SnapshotKt.current();
        LongStateRecord record = new LongStateRecord(snapshot.id(), value);
        // Outside the global snapshot, a second record stamped with id 1 is chained behind the
        // first, so the initial value also exists under that id.
        if (!(snapshot instanceof GlobalSnapshot)) {
            record.next = new LongStateRecord(1L, value);
        }
        this.state = record;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final long currentValue() {
        return ((LongStateRecord) SnapshotKt.readable(this.state, this)).value;
    }

    @Override
    public final Object getValue() {
        return Long.valueOf(currentValue());
    }

    public final void updateValue(long value) {
        LongStateRecord readable = (LongStateRecord) SnapshotKt.firstReadable(this.state);
        // Comparing against the first readable record avoids a writable copy and a write
        // notification when the value is unchanged.
        if (readable.value != value) {
            LongStateRecord current = this.state;
            Snapshot snapshot;
            synchronized (SnapshotKt.lock) {
                snapshot = SnapshotKt.current();
                ((LongStateRecord) SnapshotKt.writable(current, this, snapshot, readable)).value = value;
            }
            // The notification runs after the lock is released, using the snapshot captured inside
            // it.
            SnapshotKt.notifyWrite(snapshot, this);
        }
    }

    @Override
    public final void setValue(Object value) {
        updateValue(((Number) value).longValue());
    }

    @Override
    public final String toString() {
        return "MutableLongState(value=" + ((LongStateRecord) SnapshotKt.firstReadable(this.state)).value + ")@" + hashCode();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(currentValue());
    }
}
