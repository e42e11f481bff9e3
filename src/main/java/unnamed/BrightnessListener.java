package unnamed;

import desktop.CustomViews.BoxedVerticalSeekbar;

/** Told when the user drags a {@link BoxedVerticalSeekbar} of the control panel. */
public interface BrightnessListener {
    void onStartTrackingTouch(BoxedVerticalSeekbar seekbar);

    /** The value changed; fromUser: by the user's drag. */
    default void onValueChanged(int value, boolean fromUser) {
    }

    default void onStopTrackingTouch(BoxedVerticalSeekbar seekbar) {
    }
}
