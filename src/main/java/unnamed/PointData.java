package unnamed;

/** A marked point of the graph (a root or an intersection), drawn in its series' colour. */
public final class PointData {
    public final double x;
    public final double y;
    public final int color;

    public PointData(double x, double y, int color) {
        this.x = x;
        this.y = y;
        this.color = color;
    }
}
