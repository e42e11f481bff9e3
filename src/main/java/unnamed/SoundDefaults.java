/*
 * Holds two shared color scheme constants, a light one and a dark one.
 */
package unnamed;

public final class SoundDefaults {

    public static final ColorSchemeA LIGHT_SCHEME = new ColorSchemeA((byte) 5);
    public static final ColorSchemeB DARK_SCHEME = new ColorSchemeB((byte) 5);
}
