package unnamed;

/** What a progress drawable draws now: the level (0 to 1) and its colour, and the show/draw fractions. */
public final class WatchFaceDrawState {
    public boolean active;
    public float level;
    public float drawFraction;
    public float rangeFactor = 1.0f;
    public float value;
    public int color;
}
