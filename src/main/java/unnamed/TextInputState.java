package unnamed;

/** The state of an edited text: the text and the selection (packed as in SelectionUtils). */
public final class TextInputState {
    public final TextAnnotatedString textData;
    public final long selection;

    public TextInputState(TextAnnotatedString textData, long selection) {
        this.textData = textData;
        this.selection = selection;
    }
}
