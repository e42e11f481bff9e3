package unnamed;

import desktop.CustomViews.BoxedVerticalSeekbar;

/** Told when the user drags a {@link BoxedVerticalSeekbar} of the control panel. */
public interface BrightnessListener {
    void onStartTrackingTouch(BoxedVerticalSeekbar seekbar);

    default void onPointsChanged(BoxedVerticalSeekbar seekbar, int value) {
    }

    default void onStopTrackingTouch(BoxedVerticalSeekbar seekbar) {
    }
}
