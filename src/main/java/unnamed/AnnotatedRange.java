package unnamed;

/** An item (a style, a placeholder...) over the text range [start, end). */
public final class AnnotatedRange {
    public final int start;
    public final int end;
    public final Object item;

    public AnnotatedRange(int start, int end, Object item) {
        this.start = start;
        this.end = end;
        this.item = item;
    }
}
