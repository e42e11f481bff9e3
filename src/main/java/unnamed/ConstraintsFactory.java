package unnamed;

/**
 * Layout constraints packed in a long: the least and greatest width and height a child may take.
 * Bits 0-1 pick one of four splits of the remaining bits between width and height (13/18, 15/16,
 * 16/15 or 18/13 bits, so one large side leaves less room for the other); then come the least
 * width and the least height, then the greatest width and height stored plus one, where 0 stands
 * for INFINITY (no bound).
 */
public final class ConstraintsFactory {
    public static final int INFINITY = Integer.MAX_VALUE;

    // Width bits for each focus index; height bits are 31 minus these.
    private static final int[] WIDTH_BITS = {18, 16, 15, 13};

    private ConstraintsFactory() {
    }

    /** Bits needed for a size, or an exception when it is too large to be packed at all. */
    private static int bitsFor(int size) {
        if (size < 8191) return 13;
        if (size < 32767) return 15;
        if (size < 65535) return 16;
        if (size < 262143) return 18;
        throwInvalidSize(size);
        return 0;
    }

    /** Packs the four bounds; INFINITY leaves a greatest size unbounded. */
    public static long create(int minWidth, int maxWidth, int minHeight, int maxHeight) {
        int widthValue = maxWidth == INFINITY ? minWidth : maxWidth;
        int heightValue = maxHeight == INFINITY ? minHeight : maxHeight;
        int widthBits = bitsFor(widthValue);
        int heightBits = bitsFor(heightValue);
        if (widthBits + heightBits > 31) {
            throw new IllegalArgumentException("Can't represent a width of " + widthValue + " and height of " + heightValue + " in Constraints");
        }
        int focus;
        if (widthBits == 18 || heightBits == 13) {
            focus = 0;
        } else if (widthBits == 16 || heightBits == 15) {
            focus = 1;
        } else if (widthBits == 15 || heightBits == 16) {
            focus = 2;
        } else {
            focus = 3;
        }
        int wBits = WIDTH_BITS[focus];
        long maxW = maxWidth == INFINITY ? 0L : maxWidth + 1L;
        long maxH = maxHeight == INFINITY ? 0L : maxHeight + 1L;
        return focus
                | ((long) minWidth << 2)
                | ((long) minHeight << (2 + wBits))
                | (maxW << 33)
                | (maxH << (33 + wBits));
    }

    /**
     * create with default arguments: each bit of mask that is set takes the default of that
     * argument (bit 0 least width 0, bit 1 greatest width INFINITY, bit 2 least height 0, bit 3
     * greatest height INFINITY).
     */
    public static long create(int minWidth, int maxWidth, int minHeight, int maxHeight, int mask) {
        if ((mask & 1) != 0) minWidth = 0;
        if ((mask & 2) != 0) maxWidth = INFINITY;
        if ((mask & 4) != 0) minHeight = 0;
        if ((mask & 8) != 0) maxHeight = INFINITY;
        if (maxWidth < minWidth || maxHeight < minHeight || minWidth < 0 || minHeight < 0) {
            throw new IllegalArgumentException("Invalid constraints: width " + minWidth + ".." + maxWidth + ", height " + minHeight + ".." + maxHeight);
        }
        return create(minWidth, maxWidth, minHeight, maxHeight);
    }

    /** The same as create with default arguments. */
    public static long pack(int minWidth, int maxWidth, int minHeight, int maxHeight, int mask) {
        return create(minWidth, maxWidth, minHeight, maxHeight, mask);
    }

    public static void throwInvalidSize(int size) {
        throw new IllegalArgumentException("Can't represent a size of " + size + " in Constraints");
    }

    private static int widthBits(long constraints) {
        return WIDTH_BITS[(int) (constraints & 3)];
    }

    public static int minWidth(long constraints) {
        int bits = widthBits(constraints);
        return (int) (constraints >>> 2) & ((1 << bits) - 1);
    }

    public static int minHeight(long constraints) {
        int bits = widthBits(constraints);
        return (int) (constraints >>> (2 + bits)) & ((1 << (31 - bits)) - 1);
    }

    public static int maxWidth(long constraints) {
        int bits = widthBits(constraints);
        int value = (int) (constraints >>> 33) & ((1 << bits) - 1);
        return value == 0 ? INFINITY : value - 1;
    }

    public static int maxHeight(long constraints) {
        int bits = widthBits(constraints);
        int value = (int) (constraints >>> (33 + bits)) & ((1 << (31 - bits)) - 1);
        return value == 0 ? INFINITY : value - 1;
    }

    public static boolean hasBoundedWidth(long constraints) {
        return maxWidth(constraints) != INFINITY;
    }

    public static boolean hasBoundedHeight(long constraints) {
        return maxHeight(constraints) != INFINITY;
    }

    /**
     * The constraints with some bounds replaced: each bit of mask that is set keeps the current
     * bound (bit 0 least width, bit 1 greatest width, bit 2 least height, bit 3 greatest height).
     */
    public static long copy(long constraints, int minWidth, int maxWidth, int minHeight, int maxHeight, int mask) {
        if ((mask & 1) != 0) minWidth = minWidth(constraints);
        if ((mask & 2) != 0) maxWidth = maxWidth(constraints);
        if ((mask & 4) != 0) minHeight = minHeight(constraints);
        if ((mask & 8) != 0) maxHeight = maxHeight(constraints);
        return create(minWidth, maxWidth, minHeight, maxHeight);
    }

    /** width brought within the constraints' width bounds. */
    public static int constrainWidth(int width, long constraints) {
        return Math.max(minWidth(constraints), Math.min(width, maxWidth(constraints)));
    }

    /** height brought within the constraints' height bounds. */
    public static int constrainHeight(int height, long constraints) {
        return Math.max(minHeight(constraints), Math.min(height, maxHeight(constraints)));
    }

    /** The constraints grown (or, for negative values, shrunk) by the given amounts; never below 0. */
    public static long offset(int horizontal, int vertical, long constraints) {
        int maxW = maxWidth(constraints);
        int maxH = maxHeight(constraints);
        return create(Math.max(0, minWidth(constraints) + horizontal),
                maxW == INFINITY ? INFINITY : Math.max(0, maxW + horizontal),
                Math.max(0, minHeight(constraints) + vertical),
                maxH == INFINITY ? INFINITY : Math.max(0, maxH + vertical));
    }
}
