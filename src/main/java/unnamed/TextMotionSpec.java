package unnamed;

/** How text is laid out while it animates (linear or static). */
public final class TextMotionSpec {
}
