package unnamed;

/** Decides whether a color may be in a palette. */
public interface PaletteFilter {
    boolean isAllowed(int rgb, float[] hsl);
}
