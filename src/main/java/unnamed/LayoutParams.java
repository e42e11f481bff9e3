package unnamed;

/**
 * Mutable bag of layout values; weight starts at 3, anchorId at -1, and every other field at the
 * Java default.
 */
public final class LayoutParams {
    public int width;
    public int height;
    public int minWidth;
    public int minHeight;
    public int maxWidth;
    public int maxHeight;
    public int topMargin;
    public float ratio;
    public int leftMargin;
    public int rightMargin;
    public boolean visible;
    public boolean horizontalChain;
    public boolean verticalChain;
    public boolean wrapped;
    public long startTime;
    public long endTime;
    public int leftPadding;
    public int rightPadding;
    public int bottomMargin;
    public Orientation orientation;
    public WidthBehaviour widthBehaviour;
    public Align anchor;
    public int weight = 3;
    public int anchorId = -1;

    /**
     * Both getters replace a null enum with a default and store it, so the field is non-null after
     * the first call, though a direct field read before then can still see null.
     */
    public final WidthBehaviour getWidthBehaviour() {
        if (widthBehaviour == null) {
            widthBehaviour = WidthBehaviour.NONE;
        }
        return widthBehaviour;
    }

    public final Orientation getOrientation() {
        if (orientation == null) {
            orientation = Orientation.HORIZONTAL;
        }
        return orientation;
    }
}
