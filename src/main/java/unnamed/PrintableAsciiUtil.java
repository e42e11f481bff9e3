/*
 * Converts strings made only of the characters '!' through '~' into byte sequences and checks
 * byte-array prefixes. The two converters differ only in failure: one throws TaggedException, the
 * other throws GeneralSecurityException, which leaves unchecked. The static initializer looks up
 * the UTF-8 charset once.
 */
package unnamed;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

public abstract class PrintableAsciiUtil {
    public static final int FORMAT_VERSION = 0;

    static {
        Charset.forName("UTF-8");
    }

    /**
     * Validates that each character is a printable ASCII value.
     */
    public static final ByteSequence fromPrintableAscii(String ascii) {
        byte[] bytes = new byte[ascii.length()];
        for (int index = 0; index < ascii.length(); index++) {
            char character = ascii.charAt(index);
            // Space, control characters, DEL and anything above ASCII are rejected, so "ab c"
            // fails at the space. Each accepted char is at most 0x7E and fits a byte unchanged.
            if (character < '!' || character > '~') {
                String message = "Not a printable ASCII character: " + character;
                throw new TaggedException(message, (byte) 15);
            }
            bytes[index] = (byte) character;
        }
        return ByteSequence.copyOf(bytes);
    }

    public static final ByteSequence fromPrintableAsciiChecked(String ascii) {
        try {
            byte[] bytes = new byte[ascii.length()];
            for (int index = 0; index < ascii.length(); index++) {
                char character = ascii.charAt(index);
                if (character < '!' || character > '~') {
                    String message = "Not a printable ASCII character: " + character;
                    // GeneralSecurityException is checked. The catch below rethrows it unchanged,
                    // so callers get it without a throws clause.
                    throw new GeneralSecurityException(message);
                }
                bytes[index] = (byte) character;
            }
            return ByteSequence.copyOf(bytes);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * True when first is a prefix of second. {1,2} against {1,2,3} is true, {1,2,3} against {1,2}
     * is false, and an empty first is always true.
     */
    public static boolean hasPrefix(byte[] first, byte[] second) {
        if (second.length >= first.length) {
            for (int index = 0; index < first.length; index++) {
                if (second[index] != first[index]) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
