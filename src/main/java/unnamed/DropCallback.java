package unnamed;

/** Told on the main thread when the icons a home page asked for are loaded. */
public interface DropCallback {
    void dispatchDrop();
}
