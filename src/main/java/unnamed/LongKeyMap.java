package unnamed;

import android.util.LongSparseArray;

/** A map from long keys (pointer ids) to values. */
public final class LongKeyMap extends LongSparseArray<Object> {

    /** An empty map of the default capacity; the argument is unused. */
    public LongKeyMap(Object unused) {
        super();
    }

    public LongKeyMap(int capacity) {
        super(capacity);
    }
}
