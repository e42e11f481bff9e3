package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Conversions between collections and arrays. */
public final class StructConverter {

    public static int[] toIntArray(List<Integer> values) {
        int[] out = new int[values.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = values.get(i);
        }
        return out;
    }

    /** A sorted copy of values. */
    public static List sorted(java.util.Collection values, java.util.Comparator comparator) {
        ArrayList copy = new ArrayList(values);
        java.util.Collections.sort(copy, comparator);
        return copy;
    }
}
