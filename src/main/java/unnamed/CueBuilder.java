/*
 * Gathers a cue's text and placement in mutable fields, then builds one CueItem from them.
 */
package unnamed;

import android.text.SpannableStringBuilder;

/** Collects the text of one subtitle region and its placement, then builds the cue. */
public final class CueBuilder {
    public Object text = new SpannableStringBuilder();
    /**
     * Floats start at -Float.MAX_VALUE and ints at Integer.MIN_VALUE; build passes on whatever
     * values remain.
     */
    public float line = -3.4028235E38F;
    public int lineType = Integer.MIN_VALUE;
    public int lineAnchor = Integer.MIN_VALUE;
    public float position = -3.4028235E38F;
    public float size = -3.4028235E38F;
    public float textSize = -3.4028235E38F;
    public int textSizeType = Integer.MIN_VALUE;
    public int verticalType = Integer.MIN_VALUE;

    public CueItem build() {
        // Throws ClassCastException if text was replaced by something that is not a CharSequence;
        // the two alignments and the bitmap go in as null.
        return new CueItem((CharSequence) text, null, null, null, line, lineType, lineAnchor, position, Integer.MIN_VALUE,
                textSizeType, textSize, size, -3.4028235E38F, verticalType, 0f, 0);
    }
}
