package unnamed;

/** How extra line height is spread above and below the text. */
public final class LineHeightSpec {
}
