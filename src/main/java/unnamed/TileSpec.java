package unnamed;

/** One customise tile: its key, title and subtitle, icon, and the two colours of the icon's gradient. */
public class TileSpec {
    public final Object key;
    public final int titleRes;
    public final int subtitleRes;
    public final int iconRes;
    public final int startColor;
    public final int endColor;

    public TileSpec(String key, int titleRes, int subtitleRes, int iconRes, int startColor, int endColor) {
        this.key = key;
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
        this.iconRes = iconRes;
        this.startColor = startColor;
        this.endColor = endColor;
    }
}
