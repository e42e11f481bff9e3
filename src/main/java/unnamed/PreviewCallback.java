package unnamed;

/** Told on the main thread when the icons asked for are loaded. */
public interface PreviewCallback {
    void onPreviewsLoaded();
}
