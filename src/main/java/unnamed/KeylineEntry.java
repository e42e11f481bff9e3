package unnamed;

/** A keyline of a carousel, as the debug decoration (CarouselItemDecoration mode 1) lists them. */
public final class KeylineEntry {
}
