package unnamed;

import android.graphics.RectF;

/**
 * The edits of the photo-filter tool (TabScreen): the chosen filter, the aspect choice and the crop
 * rectangle in unit coordinates of the photo. The undo and redo stacks hold copies of it.
 */
public final class PhotoEditState {
    public int filter;
    public int aspectIndex;
    public final RectF crop = new RectF(0f, 0f, 1f, 1f);

    public PhotoEditState copy() {
        PhotoEditState s = new PhotoEditState();
        s.filter = filter;
        s.aspectIndex = aspectIndex;
        s.crop.set(crop);
        return s;
    }
}
