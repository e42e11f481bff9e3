package unnamed;

/** One bubble of BubbleTapGame: where it is, its colour, whether it is the red bonus bubble, its age and lifetime (s). */
public final class Target {
    public float x;
    public float y;
    public int color;
    public boolean bonus;
    public float age;
    public float duration;
}
