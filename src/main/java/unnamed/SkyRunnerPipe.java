package unnamed;

/** One pipe pair of SkyRunnerGame: its left edge, the centre of its gap, and whether it has scored. */
public final class SkyRunnerPipe {
    public float left;
    public float centerY;
    public boolean scored;
}
