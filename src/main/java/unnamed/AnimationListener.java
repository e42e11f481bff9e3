package unnamed;

/** Receives each new value of a page indicator animation (null when the animation ends). */
public interface AnimationListener {
    void onValueUpdated(Object value);
}
