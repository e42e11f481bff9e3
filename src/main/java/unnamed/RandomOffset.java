/*
 * Holds a random generator together with mutable x and y offsets.
 */
package unnamed;

import java.util.Random;

public final class RandomOffset {
    public final Random random = new Random();

    public float offsetX;

    public float offsetY;
}
