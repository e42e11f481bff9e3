/*
 * Wraps a String as a CharSequence: length, characters and the string form all come straight from
 * that text, and a slice of it is wrapped the same way, so slicing keeps the type.
 */
package unnamed;

/** A piece of text a node shows, as accessibility reports it. */
public final class TextTranslationValue implements CharSequence {

    public final String text;

    public TextTranslationValue(String text) {
        this.text = text;
    }

    @Override
    public int length() {
        return text.length();
    }

    @Override
    public char charAt(int index) {
        return text.charAt(index);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return new TextTranslationValue(text.substring(start, end));
    }

    @Override
    public boolean equals(Object other) {
        // Two values are equal exactly when their texts are equal, which keeps equals in step with
        // hashCode below.
        return other instanceof TextTranslationValue && ((TextTranslationValue) other).text.equals(text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public String toString() {
        return text;
    }
}
