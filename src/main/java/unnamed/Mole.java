package unnamed;

/** One hole of MolesGameView: age < 0 is an empty hole; hitTime < 0 an unhit mole. */
public final class Mole {
    public float age;
    public float hitTime;
    /** Seconds the mole stays up before sinking. */
    public float stayTime;
    /** 0 regular mole, 1 golden mole, 2 bomb. */
    public int kind;
    public int color;
}
