package unnamed;

import android.animation.ObjectAnimator;

/** State of the spinner animation: its animator, palette and the current arc colour. */
public final class SpinnerAnimState {
	/** Property named "animationFraction". */
	public static final FloatProperty animationFractionProperty = new FloatProperty(Float.class, "animationFraction", (byte) 10);

	public static final RotationProperty spinProperty = new RotationProperty((byte) 0x01);
	public float trimStart;
	public float animFraction;
	public ObjectAnimator animator;
	// Cycle counter; selects the current and next palette colours.
	public int index;
	public ArcState arcState;
	public RingState ringState;
	public PaletteData palette;
	// Drawable redrawn after each update.
	public SpinnerDrawable drawable;

	/** Stores the fraction and blends the arc colour between the current and the next palette colour. */
	public final void setFraction(final float fraction) {
		animFraction = fraction;
		arcState.fraction = fraction;
		final int prevIdx0 = this.index - 1;
		final int idx = prevIdx0 % ((int[]) this.palette.colors).length;
		final int[] colorTable = (int[]) this.palette.colors;
		final int colorA = colorTable[idx];
		final int[] colorTable2 = (int[]) this.palette.colors;
		final int prevIdx = (prevIdx0 + 1) % colorTable2.length;
		final int[] colorTable3 = (int[]) this.palette.colors;
		final int colorB = colorTable3[prevIdx];
		final float blendRatio = MathUtils.clamp(fraction - ((float) this.index - 1.0f), 0f, 1f);
		int interpolated = ColorBlend.blend(blendRatio, colorA, colorB);
		arcState.color = interpolated;
		final SpinnerDrawable drawable = this.drawable;
		if (drawable != null)
			drawable.invalidateSelf();
	}
}
