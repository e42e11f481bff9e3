package unnamed;

/** Another name of TileSpec (the customise screen's sections). */
public final class CustomiseSection extends CustomiseEntry {
    public CustomiseSection(String key, int titleRes, int subtitleRes, int iconRes, int startColor, int endColor) {
        super(key, titleRes, subtitleRes, iconRes, startColor, endColor);
    }
}
