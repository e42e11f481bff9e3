/*
 * Holds header name-value pairs as one flat array of alternating names and values, so pair i sits
 * at indices 2i and 2i+1. Name lookups ignore case, but equality and hashing compare the raw
 * array, so case and order matter there. Iteration and toString walk the pairs through the
 * HeaderFields accessors.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class Headers implements Iterable, ExtendedList {

    public static final Headers EMPTY = new Headers(new String[0]);
    public final String[] namesAndValues;

    public Headers(String[] namesAndValues) {
        this.namesAndValues = namesAndValues;
    }

    public final String get(String name) {
        String[] namesAndValues = this.namesAndValues;
        namesAndValues.getClass();
        // The scan starts at the last pair's name and steps back by two, so a repeated name yields
        // its last value; e.g. ["A","1","a","2"] with get("A") returns "2".
        int length = namesAndValues.length - 2;
        int progressionLastElement = AccessibilityStateHelper.alignToStep(length, 0, -2);
        // When the lower bound from alignToStep lies above the start index there is no pair to
        // check, and null is returned.
        if (progressionLastElement <= length) {
            while (!name.equalsIgnoreCase(namesAndValues[length])) {
                if (length != progressionLastElement) {
                    length -= 2;
                } else {
                    return null;
                }
            }
            return namesAndValues[length + 1];
        }
        return null;
    }

    public final List values(String name) {
        name.getClass();
        int size = size();
        List list = null;
        for (int i = 0; i < size; i++) {
            if (name.equalsIgnoreCase(HeaderFields.nameAt(this, i))) {
                if (list == null) {
                    list = new ArrayList(2);
                }
                list.add(HeaderFields.valueAt(this, i));
            }
        }
        // Matches keep array order; no match gives the shared empty list instead of null.
        List unmodifiableList = list != null ? Collections.unmodifiableList(list) : null;
        if (unmodifiableList == null) {
            return EmptyListHolder.INSTANCE;
        }
        return unmodifiableList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Headers && Arrays.equals(this.namesAndValues, ((Headers) obj).namesAndValues)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.namesAndValues);
    }

    @Override
    public final Iterator iterator() {
        int size = size();
        WidgetPair[] themePairArr = new WidgetPair[size];
        for (int i = 0; i < size; i++) {
            String d = HeaderFields.nameAt(this, i);
            String f = HeaderFields.valueAt(this, i);
            themePairArr[i] = new WidgetPair(d, f);
        }
        // The iterator walks a snapshot of the pairs built at call time.
        return new generation(themePairArr);
    }

    public final int size() {
        // An odd-length array leaves its last element outside every pair.
        return this.namesAndValues.length / 2;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        int size = size();
        for (int i = 0; i < size; i++) {
            String d = HeaderFields.nameAt(this, i);
            String f = HeaderFields.valueAt(this, i);
            sb.append(d);
            sb.append(": ");
            // Values of sensitive headers are masked
            if (HeaderRedaction.isSensitive(d)) {
                f = "██";
            }
            sb.append(f);
            sb.append("\n");
        }
        String sb2 = sb.toString();
        return sb2;
    }
}
