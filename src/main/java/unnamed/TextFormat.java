package unnamed;

/** Small string builders for messages. */
public final class TextFormat {
    private TextFormat() {
    }

    /** first + a + second + b, e.g. "position=3, limit=2". */
    public static String joinPair(int a, int b, String first, String second, StringBuilder builder) {
        builder.append(first).append(a).append(second).append(b);
        return builder.toString();
    }
}
