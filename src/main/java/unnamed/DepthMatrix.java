package unnamed;

/** Maps a depth wallpaper's image pixels to the screen: a uniform scale, then a shift. */
public final class DepthMatrix {
    public final float scale;
    public final float dx;
    public final float dy;

    public DepthMatrix(float scale, float dx, float dy) {
        this.scale = scale;
        this.dx = dx;
        this.dy = dy;
    }
}
