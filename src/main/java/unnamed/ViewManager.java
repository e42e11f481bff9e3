package unnamed;

/** What a widget frame (WidgetResizeView) moves and resizes while a finger drags it. */
public interface ViewManager {
    /** Moves item so that its top-left corner is at (left, top), in page pixels. */
    void moveTo(HomeItem item, int left, int top);

    /** Sets item's size to widthDp x heightDp. */
    void resizeTo(HomeItem item, int widthDp, int heightDp);
}
