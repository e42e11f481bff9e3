package unnamed;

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
}
