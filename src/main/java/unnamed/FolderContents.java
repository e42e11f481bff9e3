package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * A large app folder's loaded preview (IconGridUtils.loadAppIcons, HomeItem.folderInfo): the first
 * items, their bitmaps (index-aligned, null where loading failed), and up to four small icons of the rest.
 */
public final class FolderContents {
    public final List<HomeItem> children;
    public final ArrayList<Bitmap> previews;
    public final ArrayList<Bitmap> overflowPreviews;

    public FolderContents(List<HomeItem> children, ArrayList<Bitmap> previews, ArrayList<Bitmap> overflowPreviews) {
        this.children = children;
        this.previews = previews;
        this.overflowPreviews = overflowPreviews;
    }
}
