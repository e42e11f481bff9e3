package unnamed;

import java.util.Comparator;

// Compares indices by their float keys: order 0 sorts (x, y) pairs at 2*idx ascending, any other order sorts keys at idx descending
public final class FloatKeyComparator implements Comparator {
    public final byte order;
    public final float[] keys;

    public FloatKeyComparator(final float[] keys, final byte order) {
        this.order = order;
        this.keys = keys;
    }

    @Override
    public final int compare(final Object a, final Object b) {
        byte type = this.order;
        float[] arr = this.keys;
        Integer ia = (Integer)a;
        Integer ib = (Integer)b;
        switch (type) {
            default:
                // Arguments are swapped to sort in descending order. Float.compare ranks NaN above
                // every other value.
                return Float.compare(arr[ib], arr[ia]);
            case 0:
                // With !=, x values of 0.0 and -0.0 count as equal and fall through to y. Two NaN
                // x values return 0 without comparing y.
                if (arr[ia * 2] != arr[ib * 2]) {
                    return Float.compare(arr[ia * 2], arr[ib * 2]);
                }
                return Float.compare(arr[ia * 2 + 1], arr[ib * 2 + 1]);
        }
    }
}
