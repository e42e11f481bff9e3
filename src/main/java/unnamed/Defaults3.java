/*
 * Holds a default speed of 200, assigned in a static initializer.
 */
package unnamed;

public abstract class Defaults3 {
	public static final float DEFAULT_SPEED;

	static {
		DpPair.of(16.0F, 8.0F);
		DEFAULT_SPEED = 200.0F;
	}
}
