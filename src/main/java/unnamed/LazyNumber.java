/*
 * Number that keeps its original text and parses it again on every conversion call. Equality and
 * hashing use the text, not the numeric value, so "1.0" and "1" are unequal and hash differently.
 */
package unnamed;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;

public final class LazyNumber extends Number {
    public final String text;

    public LazyNumber(String userInput) {
        this.text = userInput;
    }

    private void readObject(ObjectInputStream in) throws InvalidObjectException {
        // Direct deserialization always fails; serialized form comes from writeReplace instead.
        throw new InvalidObjectException("Deserialization is unsupported");
    }

    private Object writeReplace() {
        // The stream holds whatever parseBigDecimal returns for the text, not this class.
        return CountryFontHelper.parseBigDecimal(this.text);
    }

    @Override // java.lang.Number
    public final double doubleValue() {
        // No fallback here: text that is not a valid double throws NumberFormatException.
        return Double.parseDouble(this.text);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof LazyNumber) {
            return this.text.equals(((LazyNumber) obj).text);
        }
        return false;
    }

    @Override // java.lang.Number
    public final float floatValue() {
        return Float.parseFloat(this.text);
    }

    public final int hashCode() {
        return this.text.hashCode();
    }

    @Override // java.lang.Number
    public final int intValue() {
        // Tries int parsing, then long parsing narrowed to its low 32 bits, then parseBigDecimal's
        // intValue. For example, "3000000000" fails as an int, parses as a long and becomes
        // -1294967296. "1.5" fails both integer parses and reaches parseBigDecimal.
        String str = this.text;
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            try {
                return (int) Long.parseLong(str);
            } catch (NumberFormatException e1) {
                return CountryFontHelper.parseBigDecimal(str).intValue();
            }
        }
    }

    @Override // java.lang.Number
    public final long longValue() {
        // Same fallback as intValue but with one fewer step: a long parse first, then
        // parseBigDecimal's longValue for text like "2.9".
        String str = this.text;
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            return CountryFontHelper.parseBigDecimal(str).longValue();
        }
    }

    public final String toString() {
        return this.text;
    }
}
