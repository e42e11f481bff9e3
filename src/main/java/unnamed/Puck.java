package unnamed;

/** A SpaceDrift shot: position and velocity in px and px/s, and the seconds it has left to fly. */
public final class Puck {
    public float x;
    public float y;
    public float velX;
    public float velY;
    public float life;
}
