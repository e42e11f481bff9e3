/*
 * Static helpers of several kinds: a key lookup in a sorted vector, fixed-margin constraint setup
 * for a layout widget, top-K tracking and word-shingle hashing modulo 1073807359, a version-aware
 * Bundle read, and multi-value operations on HashSlotMap. Those map helpers share one convention:
 * a key holds either a single value or a SlotSet of values. putMulti turns a single value into a
 * SlotSet on a second distinct value. removeMulti and removeFromAll drop the key once its set is
 * empty.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.PriorityQueue;

/**
 * Utility methods
 */
public abstract class CollectionHelpers {

    /**
     * Items must be KeyedItem sorted by ascending key. Returns the index of a matching key or a
     * nearby index: keys 10,20,30 with key 25 move lo to 2, and since 30 > 25 it returns 1. An
     * empty vector returns 0.
     */
    public static int binarySearchKey(final int key, SortedVector vector) {
        int lo = 0;
        int hi = vector.size - 1;
        while (lo < hi) {
            int mid = lo + (hi - lo) / 2;
            if (((KeyedItem) vector.content[mid]).key == key) {
                return mid;
            } else if (((KeyedItem) vector.content[mid]).key < key) {
                lo = mid + 1;
                if (key < ((KeyedItem) vector.content[lo]).key) {
                    return mid;
                }
            } else {
                hi = mid - 1;
            }
        }
        return lo;
    }

    public static final boolean[] flags = new boolean[3];

    /**
     * Handles only axes where the widget's behaviour is 4 and the container's is not 2. It pins
     * both anchors to fixed solver values. Container width 300, left margin 10 and right margin 20
     * give x 10 and width 270, raised to minWidth if smaller. An axis that is not handled keeps
     * resolution -1.
     */
    public static void resolveConstraints(LayoutContainer container, LinearSolver solver, LayoutWidget widget) {
        widget.horizontalResolution = -1;
        LayoutAnchor baseline = widget.baselineAnchor;
        LayoutAnchor top = widget.topAnchor;
        LayoutAnchor bottom = widget.bottomAnchor;
        LayoutAnchor left = widget.leftAnchor;
        LayoutAnchor right = widget.rightAnchor;
        widget.verticalResolution = -1;
        if ((container.dimensionBehaviors[0] != 2) && ((widget.dimensionBehaviors[0] == 4))) {
            int left_margin = left.margin;
            int right_margin = container.getWidth() - right.margin;
            left.solverVariable = solver.createObjectVariable(left);
            right.solverVariable = solver.createObjectVariable(right);
            solver.addEquality(left.solverVariable, left_margin);
            solver.addEquality(right.solverVariable, right_margin);
            widget.horizontalResolution = 2;
            widget.x = left_margin;
            int width = right_margin - left_margin;
            widget.width = width;
            if (width < widget.minWidth) {
                widget.width = widget.minWidth;
            }
        }
        if ((container.dimensionBehaviors[1] != 2) && ((widget.dimensionBehaviors[1] == 4))) {
            int top_margin = top.margin;
            int bottom_margin = container.getHeight() - bottom.margin;
            top.solverVariable = solver.createObjectVariable(top);
            bottom.solverVariable = solver.createObjectVariable(bottom);
            solver.addEquality(top.solverVariable, top_margin);
            solver.addEquality(bottom.solverVariable, bottom_margin);
            // The baseline is pinned only for a positive baseline distance or visibility 8.
            if ((widget.baselineDistance > 0) || widget.visibility == 8) {
                baseline.solverVariable = solver.createObjectVariable(baseline);
                solver.addEquality(baseline.solverVariable, top_margin + widget.baselineDistance);
            }
            widget.verticalResolution = 2;
            widget.y = top_margin;
            int height = bottom_margin - top_margin;
            widget.height = height;
            if (widget.height < widget.minHeight) {
                widget.height = widget.minHeight;
            }
        }
    }

    public static HashSlotMap createSet() {
        long[] emptyGroup = SlotTables.EMPTY_GROUP;
        return new HashSlotMap();
    }

    /**
     * True only when every bit of flag is set: flags 0b110 with flag 0b010 is true, with flag
     * 0b011 is false.
     */
    public static final boolean hasFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }

    /**
     * Keeps pq at no more than topK entries. When the queue is full, the entry is rejected if the
     * queue's head has a higher frequency or hash. Entries already present, by equals, are
     * skipped. After an add that exceeds topK, the head is polled.
     */
    public static void offerTopK(final int topK, final long hash, final String tag, final int tf, final PriorityQueue pq) {

        Revision t = new Revision(tf, hash, tag);

        if (!(pq.size() == topK && (((Revision) pq.peek()).frequency > tf || ((Revision) pq.peek()).hash > hash))) {
            if (!pq.contains(t)) {
                pq.add(t);
                if (pq.size() > topK) {
                    pq.poll();
                }
            }
        }
    }

    /**
     * Joins shingleLength words from startIndex with single spaces: a,b,c from 1 with length 2
     * gives "b c". A range that runs past the array logs an error and returns "".
     */
    public static String shingle(String[] original, int startIndex, int shingleLength) {
        int end = startIndex + shingleLength;
        if (original.length < end) {
            int level = SdkLog.level;
            SdkLog.error("Unable to construct shingle");
            return "";
        }
        StringBuilder singleShingleBuilder = new StringBuilder();
        while (startIndex < end - 1) {
            singleShingleBuilder.append(original[startIndex]).append(' ');
            startIndex++;
        }
        singleShingleBuilder.append(original[end - 1]);
        return singleShingleBuilder.toString();
    }

    /**
     * Computes h to the power s modulo 1073807359 by recursive squaring, so s must be at least 1.
     * For s 5, hl is 2, and h squared to the 2nd times h gives h to the 5th.
     */
    public static long modPow(int s, long h) {
        if (s == 1) {
            return h;
        }
        int hl = s >> 1;
        long hs = (h * h) % 1073807359L;
        if ((s & 1) == 0) {
            return modPow(hl, hs) % 1073807359L;
        } else {
            return ((modPow(hl, hs) % 1073807359L) * h) % 1073807359L;
        }
    }

    /**
     * A polynomial hash over the first count strings, with count between 1 and strings.length.
     * Each term is the parsed number plus 2147483647, reduced modulo 1073807359, and the running
     * hash is multiplied by 16785407 before each term is added.
     */
    public static long hashStrings(int count, String[] strings) {
        long hash_val = (NumberParser.toNumber(strings[0]) + 2147483647L) % 1073807359L;
        for (int i = 1; i < count; i++) {
            hash_val = ((hash_val * 16785407L) % 1073807359L + ((NumberParser.toNumber(strings[i]) + 2147483647L) % 1073807359L)) % 1073807359L;
        }
        return hash_val;
    }

    /**
     * Before API 34, a value that is missing or not an instance of clazz gives null.
     */
    public static Object getParcelableCompat(Bundle bundle, String key, Class clazz) {
        if (Build.VERSION.SDK_INT >= 34) {
            return ValueFactory2.getParcelable(bundle, key, clazz);
        } else {
            Parcelable value = bundle.getParcelable(key);
            return clazz.isInstance(value) ? value : null;
        }
    }

    /**
     * Single values are matched with equals, and an emptied SlotSet removes the key.
     */
    public static final boolean removeMulti(HashSlotMap map, Object key, Object value) {
        Object oldValue = map.get(key);
        if (oldValue == null) {
            return false;
        } else if (oldValue instanceof SlotSet) {
            boolean removed = ((SlotSet) oldValue).remove(value);
            if (removed && ((SlotSet) oldValue).isEmpty()) {
                map.remove(key);
            }

            return removed;
        } else if (oldValue.equals(value)) {
            map.remove(key);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Walks the metadata one long at a time, eight control bytes each, and skips any group the
     * mask test shows has no full slot. Single values are matched by identity, unlike removeMulti.
     */
    public static final void removeFromAll(HashSlotMap map, Object value) {
        long[] m = map.metadata;
        int i = 0;
        int s = m.length - 2;
        if (s >= 0) {
            while (true) {
                long slot = m[i];
                if ((~slot << 7 & slot & -9187201950435737472L) != -9187201950435737472L) {
                    // The last group may hold fewer than eight slots.
                    int slotsInGroup = 8 - (~(i - s) >>> 31);

                    for (int j = 0; j < slotsInGroup; ++j) {
                        // A low byte below 128 marks an occupied slot; shifting by 8 moves to the
                        // next slot, and realIndex is group × 8 + j.
                        if ((255L & slot) < 128L) {
                            int realIndex = (i << 3) + j;
                            Object key = map.keys[realIndex];
                            Object v = map.values[realIndex];
                            boolean shouldRemove;
                            if (v instanceof SlotSet) {
                                ((SlotSet) v).remove(value);
                                shouldRemove = ((SlotSet) v).isEmpty();
                            } else {
                                shouldRemove = v == value;
                            }

                            if (shouldRemove) {
                                map.removeValueAt(realIndex);
                            }
                        }

                        slot >>= 8;
                    }

                    // Only the last group is partial, so the scan ends there.
                    if (slotsInGroup != 8) {
                        return;
                    }
                }

                if (i == s) {
                    return;
                }

                ++i;
            }
        }
    }

    /**
     * A negative insert index means the key is absent and ~index is the slot to fill. If key k
     * holds A, putting B stores a SlotSet of A and B; putting the very same A again keeps A
     * unchanged.
     */
    public static final void putMulti(HashSlotMap map, Object key, Object value) {
        int index = map.findInsertIndex(key);
        boolean found = index < 0;
        Object existingValue;
        if (found) {
            existingValue = null;
        } else {
            existingValue = map.values[index];
        }

        if (existingValue != null) {
            if (existingValue instanceof SlotSet) {
                ((SlotSet) existingValue).add(value);
                value = existingValue;
            } else if (existingValue != value) {
                SlotSet values = new SlotSet();
                values.add(existingValue);
                values.add(value);
                value = values;
            } else {
                value = existingValue;
            }
        }

        if (found) {
            map.keys[~index] = key;
            map.values[~index] = value;
        } else {
            map.values[index] = value;
        }

    }
}
