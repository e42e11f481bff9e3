package unnamed;

/**
 * Told on the main thread when the icons asked for are loaded (update(), from IconsLoadedListener:
 * HomeIconLoader.startPreviewLoad hands it to WorkTask type 2 as is).
 */
public interface PreviewCallback extends IconsLoadedListener {
}
