package unnamed;

/**
 * Told when an animation moves on: onValueChanged when an animated property changed (the caller
 * reads it), onValueUpdated with the new value of a page indicator animation.
 */
public interface AnimationListener {

    default void onValueChanged() {
    }

    default void onValueUpdated(Object value) {
    }
}
