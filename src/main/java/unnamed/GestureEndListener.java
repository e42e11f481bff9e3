package unnamed;

/**
 * Told when a move or resize of a widget frame (WidgetResizeView) ends; WidgetResizeView casts it to
 * WidgetDropHandler, which names the page and the item to settle.
 */
public interface GestureEndListener {
}
