/*
 * Holds a text marker style as three int codes for fill, shape and position. Shared value sets
 * list the keywords each part may take, and a whitespace pattern is kept for splitting values.
 */
package unnamed;

import java.util.regex.Pattern;

public final class TextMarkerStyle {
    public static final Pattern WHITESPACE = Pattern.compile("\\s+");

    /**
     * The second argument equals the number of keywords given.
     */
    public static final ValueSet AUTO_OR_NONE_VALUES = ValueSet.fromArray(new Object[]{"auto", "none"}, 2);
    public static final ValueSet MARK_SHAPES = ValueSet.fromArray(new Object[]{"dot", "sesame", "circle"}, 3);
    public static final ValueSet FILL_STYLES = ValueSet.fromArray(new Object[]{"filled", "open"}, 2);
    public static final ValueSet MARKER_POSITIONS = ValueSet.fromArray(new Object[]{"after", "before", "outside"}, 3);
    public final int markerFill;
    public final int markerShape;
    public final int markerPosition;

    public TextMarkerStyle(int markerFill, int markerShape, int markerPosition) {
        this.markerFill = markerFill;
        this.markerShape = markerShape;
        this.markerPosition = markerPosition;
    }
}
