/*
 * Handles a click on one entry of the saved image list, chosen by kind: 0 shifts the entry by -1
 * through moveItem, 1 shifts it by +1, and any other kind deletes it. Deleting does nothing while
 * ConversionTaskManager reports busy.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CacheItemClickListener implements View.OnClickListener {
    public final byte kind;
    public final ImagesPdfTool tool;
    public final int position;

    public CacheItemClickListener(ImagesPdfTool tool, int position, byte kind) {
        this.kind = kind;
        this.tool = tool;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        byte b = this.kind;
        int i = this.position;
        ImagesPdfTool imagesPdfTool = this.tool;
        switch (b) {
            case 0:
                imagesPdfTool.moveItem(i, -1);
                break;
            case 1:
                imagesPdfTool.moveItem(i, 1);
                break;
            default:
                if (!ConversionTaskManager.isBusy()) {
                    JSONArray items = imagesPdfTool.loadItems();
                    JSONObject item = items.optJSONObject(i);
                    if (item != null) {
                        // The entry's "f" name locates both its file in imageDir and its cached
                        // thumbnail; the result of delete is ignored.
                        File file = new File(imagesPdfTool.imageDir, item.optString("f"));
                        file.delete();
                        Bitmap bitmap = (Bitmap) imagesPdfTool.thumbnails.remove(item.optString("f"));
                        if (bitmap != null) {
                            // Recycling happens after removal from the map, so the freed bitmap is
                            // no longer reachable through the cache.
                            bitmap.recycle();
                        }
                    }
                    // This runs even when slot i held no object, so the saved list always loses
                    // index i before the UI is rebuilt from it.
                    items.remove(i);
                    imagesPdfTool.saveItems(items);
                    imagesPdfTool.buildUi();
                }
                break;
        }
    }
}
