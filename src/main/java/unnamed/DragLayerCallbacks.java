/*
 * Host operations for a drag layer: drop targets, screen location, redraw, touch position.
 */
package unnamed;

public interface DragLayerCallbacks {
	void setDropTargetsShown(boolean shown);
	void getLocationOnScreen(int[] location);
	void invalidate();
	void removeAllViews();
	int[] getLastTouchDown();
	void setPageOutline(boolean enabled);
}
