package unnamed;

/** A step run on the camera controller's open session (ViewCallbacks kind 14: tap to focus). */
public interface CameraSessionAction {
    void lockAutoFocus(CameraSession session);
}
