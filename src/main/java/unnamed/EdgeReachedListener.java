package unnamed;

/**
 * Told when a finger moving a widget frame (WidgetResizeView) reaches the frame's left or right edge: the frame hands
 * the widget over to a carry across pages. WidgetResizeView casts it to ScreenEdgeHandler to reach the home page.
 */
public interface EdgeReachedListener {
}
