package unnamed;

/** A panel view whose pressed touch can be cancelled from outside (the grid taking over a gesture). */
public interface TouchCancelListener {
    void cancelPressedTouch(boolean animateCancellation);
}
