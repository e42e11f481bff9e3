package unnamed;

/** The watermark settings of the photo watermark tool (MultiModeToolView mode 1). */
public final class GridState {
    public boolean useLogo;
    public String text;
    public int colour;
    /** Cell 0..8 of a 3 x 3 grid: column position % 3, row position / 3. */
    public int position;
    public int size;
    public int opacity;
    public int angle;
    /** Set when the logo file was replaced. */
    public boolean dirty;

    /** A copy that later edits do not change. */
    public GridState snapshot() {
        GridState copy = new GridState();
        copy.useLogo = useLogo;
        copy.text = text;
        copy.colour = colour;
        copy.position = position;
        copy.size = size;
        copy.opacity = opacity;
        copy.angle = angle;
        copy.dirty = dirty;
        return copy;
    }
}
