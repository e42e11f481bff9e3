/*
 * Holds one default TextStyleHolder, built once in the static block from a TextStyleSpec with
 * normal font weight and values packed through GameRepository, plus an integer flags argument.
 */
package unnamed;

public abstract class TextStyleDefaults {
    public static final TextStyleHolder DEFAULT_STYLE;

    static {
        FontWeight fontStyle = FontWeight.NORMAL;
        TextStyleSpec brush =
                new TextStyleSpec(
                        0L,
                        GameRepository.packInt(16),
                        fontStyle,
                        GameRepository.packDouble(0.5d),
                        0,
                        GameRepository.packInt(24),
                        16645977);
        DEFAULT_STYLE = new TextStyleHolder(brush, 32255);
    }
}
