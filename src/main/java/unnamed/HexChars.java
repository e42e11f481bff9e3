package unnamed;

/** Lower-case hex digits, and a shared buffer for the 64 characters of a SHA-256 key (callers lock it). */
public final class HexChars {
    public static final char[] DIGITS = "0123456789abcdef".toCharArray();
    public static final char[] BUFFER = new char[64];

    private HexChars() {
    }
}
