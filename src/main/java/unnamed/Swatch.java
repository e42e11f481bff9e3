package unnamed;

/** A color found in an image and how many pixels have it. */
public final class Swatch {
    public final int rgb;
    public final int population;
    private float[] hsl;

    public Swatch(int rgb, int population) {
        this.rgb = rgb;
        this.population = population;
    }

    /** Hue in 0..360, saturation and lightness in 0..1. */
    public float[] getHsl() {
        if (hsl == null) {
            hsl = new float[3];
            ColorMath.colorToHsl(rgb, hsl);
        }
        return hsl;
    }
}
