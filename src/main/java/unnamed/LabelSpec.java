/*
 * Immutable label made of a text string and a binary flag; the constructors differ in argument
 * order, and the string-only form is not binary.
 */
package unnamed;

import java.util.Objects;

public final class LabelSpec {
    public final String text;
    public final boolean isBinary;

    public LabelSpec(boolean isBinary, String text) {
        this.isBinary = isBinary;
        this.text = text;
    }

    public LabelSpec(String text) {
        this.text = text;
        this.isBinary = false;
    }

    public LabelSpec(String text, boolean isBinary) {
        this.text = text;
        this.isBinary = isBinary;
    }

    /**
     * Text stays null and isBinary is true; the array is only checked for null.
     */
    public LabelSpec(byte[] bytes) {
        Objects.requireNonNull(bytes);
        this.text = null;
        this.isBinary = true;
    }
}
