/*
 * Adds nothing to ColorPalette2; it is only a distinct final subtype of it.
 */
package unnamed;

public final class ColorPaletteVariant extends ColorPalette2 {
}
