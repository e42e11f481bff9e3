package unnamed;

/** A text selection packed in a long: the start in the high 32 bits, the end in the low 32 bits. */
public final class SelectionUtils {
    private SelectionUtils() {
    }

    public static long pack(int start, int end) {
        return ((long) start << 32) | (end & 0xFFFFFFFFL);
    }

    public static int getStart(long selection) {
        return (int) (selection >> 32);
    }

    public static int getEnd(long selection) {
        return (int) (selection & 0xFFFFFFFFL);
    }

    public static int start(long selection) {
        return getStart(selection);
    }

    public static int end(long selection) {
        return getEnd(selection);
    }

    public static int startOf(long selection) {
        return getStart(selection);
    }

    public static int endOf(long selection) {
        return getEnd(selection);
    }
}
