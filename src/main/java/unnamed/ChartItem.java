package unnamed;

/** One mark of the geometry canvas: its kind (vector, line, segment or label), coordinates and text. */
public final class ChartItem {
    public final int kind;
    public final double[] values;
    public final String label;

    public ChartItem(int kind, double[] values, String label) {
        this.kind = kind;
        this.values = values;
        this.label = label;
    }
}
