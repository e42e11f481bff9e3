package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Helpers for TextAnnotatedString ranges. */
public final class AnnotatedStrings {
    public static final TextAnnotatedString EMPTY = new TextAnnotatedString("", null);

    private AnnotatedStrings() {
    }

    /** Whether [lStart, lEnd) and [rStart, rEnd) overlap; an empty range at the other's start counts. */
    public static boolean intersects(int lStart, int lEnd, int rStart, int rEnd) {
        return (lStart < rEnd && rStart < lEnd) || (lStart == rStart && (lStart == lEnd || rStart == rEnd));
    }

    /** The span ranges of text within [start, end) that filter accepts, clipped to it and moved to start at 0; null if none. */
    public static List rangesIn(TextAnnotatedString text, int start, int end, RangeFilter filter) {
        List spans = text.spanRanges;
        if (spans == null) {
            return null;
        }
        ArrayList result = new ArrayList();
        for (Object o : spans) {
            AnnotatedRange range = (AnnotatedRange) o;
            if (filter.accept(range.item) && intersects(start, end, range.start, range.end)) {
                int s = Math.max(start, range.start) - start;
                int e = Math.min(end, range.end) - start;
                result.add(new AnnotatedRange(s, e, range.item));
            }
        }
        return result.isEmpty() ? null : result;
    }
}
