/*
 * Encodes bytes as uppercase hexadecimal. The constructor precomputes a 512-entry lookup table,
 * and encodeTo appends two table characters per byte, high digit first.
 */
package unnamed;

import java.io.IOException;

public final class Base16Encoding extends AlphabetEncoding {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    // First 256 entries hold the high digit of each byte, the next 256 the low digit.
    public final char[] hexChars;

    public Base16Encoding() {
        super(new CharAlphabet("base16()", HEX_DIGITS), null);
        char[] chars = new char[512];
        this.hexChars = chars;
        for (int i = 0; i < 256; i++) {
            chars[i] = HEX_DIGITS[i >>> 4];
            // Example: byte 167 (0xA7) stores 'A' at index 167 (167 >>> 4 = 10) and '7' at index
            // 423 (167 | 256, digit 167 & 15 = 7).
            chars[i | 256] = HEX_DIGITS[i & 15];
        }
    }

    @Override
    public void encodeTo(StringBuilder sb, byte[] bytes, int i) throws IOException {
        Checks.checkRange(0, i, bytes.length);
        for (int i2 = 0; i2 < i; i2++) {
            // Masking turns the signed byte into 0..255 so it is a valid table index, e.g. -1
            // becomes 255 and prints as FF.
            int i3 = bytes[i2] & 255;
            char[] chars = this.hexChars;
            sb.append(chars[i3]);
            sb.append(chars[i3 | 256]);
        }
    }
}
