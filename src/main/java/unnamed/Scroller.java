package unnamed;

/**
 * A target that can be flung by a scroll amount, reports its scroll factor and can be stopped.
 */
public interface Scroller {
    boolean scrollByFraction(float amount);

    float computeScrollOffset();

    void stopScrolling();
}
