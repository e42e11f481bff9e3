package unnamed;

/** One card flying across the table: from a place, width, angle and face to another, over a time span. */
public final class CardAnimation {
    public int card;
    public boolean fromFaceUp;
    public boolean toFaceUp;
    public float fromX;
    public float fromY;
    public float fromWidth;
    public float fromAngle;
    public float toX;
    public float toY;
    public float toWidth;
    public float toAngle;
    public long startTime;
    public short duration;
    public boolean started;
}
