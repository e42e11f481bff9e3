package unnamed;

/** What EffectRenderer does to an icon: the effect, its tint colour, hue, strength and whether to keep the icon's shape. */
public final class EffectSpec {
    public final int effect;
    /** Tint colour; 0 for the effect's own. */
    public final int color;
    public final float hue;
    public final float strength;
    public final boolean keepShape;

    public EffectSpec(int effect, int color, float hue, float strength, boolean keepShape) {
        this.effect = effect;
        this.color = color;
        this.hue = hue;
        this.strength = strength;
        this.keepShape = keepShape;
    }
}
