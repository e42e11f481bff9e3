package unnamed;

/** One text transformation of the text tools: mode 0 upper case ... 10 reverse lines, on owner's input. */
public final class TextTransformRequest {
    public final TextToolsView owner;
    public final byte mode;

    public TextTransformRequest(TextToolsView owner, byte mode) {
        this.owner = owner;
        this.mode = mode;
    }
}
