/*
 * Holds a fling decay exponent equal to ln(0.78)/ln(0.9), about 2.358.
 */
package unnamed;

public abstract class DecayConstants {
   public static final float FLING_DECAY = (float)(Math.log(0.78) / Math.log(0.9));
}
