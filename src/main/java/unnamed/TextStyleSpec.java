package unnamed;

/** A text style: its span (character) style and its paragraph style. */
public final class TextStyleSpec {
    public final Object spanStyle;
    public final ParagraphSpec paragraphStyle;

    public TextStyleSpec(Object spanStyle, ParagraphSpec paragraphStyle) {
        this.spanStyle = spanStyle;
        this.paragraphStyle = paragraphStyle;
    }
}
