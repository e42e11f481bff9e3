package unnamed;

/** A listener told the new text each time an edited text changes. */
public interface TextCallback {
    void onTextChanged(String text);
}
