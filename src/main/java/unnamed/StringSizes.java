package unnamed;

/** Capacities for string builders sized before they are filled. */
public final class StringSizes {
    private StringSizes() {
    }

    /** The length of text plus fixed characters plus extra ones (e.g. the digits of a number). */
    public static int capacityFor(String text, int fixed, int extra) {
        return String.valueOf(text).length() + fixed + extra;
    }
}
