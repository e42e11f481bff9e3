package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A text with styled ranges: span styles (spanRanges) and paragraph styles (paragraphRanges), both AnnotatedRange lists or null. */
public final class TextAnnotatedString {
    public final String text;
    public final List spanRanges;
    public final ArrayList paragraphRanges;

    public TextAnnotatedString(String text, List spanRanges) {
        this(text, spanRanges, null);
    }

    public TextAnnotatedString(String text, List spanRanges, ArrayList paragraphRanges) {
        this.text = text;
        this.spanRanges = spanRanges == null || spanRanges.isEmpty() ? null : spanRanges;
        this.paragraphRanges = paragraphRanges == null || paragraphRanges.isEmpty() ? null : paragraphRanges;
    }
}
