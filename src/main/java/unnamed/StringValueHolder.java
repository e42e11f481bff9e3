/*
 * Holds an optional TextBuffer. describe returns its text, or an empty string once cleared.
 */
package unnamed;

public final class StringValueHolder extends BaseTextValue {
    public TextBuffer value;

    @Override
    public final void clear() {
        this.value = null;
    }

    @Override
    public final String describe() {
        TextBuffer text = value;
        return text == null ? "" : text.toString();
    }
}
