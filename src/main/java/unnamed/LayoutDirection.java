package unnamed;

/** The direction text and layouts run in: left to right or right to left. */
public enum LayoutDirection {
    Ltr,
    Rtl
}
