package unnamed;

/** Told the new text each time a search field (or another edited text) changes. */
public interface TextChangeListener {
    void onTextChanged(String text);
}
