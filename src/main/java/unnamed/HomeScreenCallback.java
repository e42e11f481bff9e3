package unnamed;

/** A home screen page, as the activity and the page editor hold it. */
public interface HomeScreenCallback extends DragLayerCallbacks {
}
