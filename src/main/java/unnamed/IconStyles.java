package unnamed;

/** The icon styles offered on the customize sheet, in chip order. */
public final class IconStyles {
    /** Display names, one per chip. */
    public static final String[] names = {"Default", "Dark", "Tinted", "Mono", "Clear"};
    /** The effect of each style for EffectRenderer; 0 for the plain icon. */
    public static final int[] effects = {0, EffectRenderer.EFFECT_DARK, EffectRenderer.EFFECT_TINTED,
            EffectRenderer.EFFECT_MONO, EffectRenderer.EFFECT_CLEAR};
}
