package unnamed;

/** A card moving across the card table (TrickTakingGameView): from a pose to a pose (centre, width, tilt), face up or down at each end. */
public final class FlyingCard {
    public int card;
    public boolean fromFace;
    public boolean toFace;
    public float fromX;
    public float fromY;
    public float fromWidth;
    public float fromAngle;
    public float toX;
    public float toY;
    public float toWidth;
    public float toAngle;
    /** uptimeMillis when the flight begins. */
    public long startTime;
    public short duration;
    /** Set on the first frame the flight is drawn, when its sound plays. */
    public boolean started;
}
