/*
 * Adds nothing to TileSpec: its constructor passes all six arguments straight to the superclass.
 */
package unnamed;

/** Another name of TileSpec. */
public class CustomiseEntry extends TileSpec {
    public CustomiseEntry(String key, int titleRes, int subtitleRes, int iconRes, int startColor, int endColor) {
        super(key, titleRes, subtitleRes, iconRes, startColor, endColor);
    }
}
