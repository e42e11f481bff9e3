package unnamed;

/**
 * How the stacked clock's digits fit their box: the text size and horizontal scale chosen, the
 * digits' cap height and descent as fractions of the text size, and a score to compare layouts.
 */
public final class TextFit {
    public final float textSize;
    public final float scaleX;
    public final float capHeight;
    public final float descent;
    public final float score;

    public TextFit(float textSize, float scaleX, float capHeight, float descent, float score) {
        this.textSize = textSize;
        this.scaleX = scaleX;
        this.capHeight = capHeight;
        this.descent = descent;
        this.score = score;
    }
}
