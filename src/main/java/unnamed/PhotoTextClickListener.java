/*
 * Each click first reads the editor's main list as text layers and picks the layer at
 * editor.index, or null when that index is out of range. Kinds 0, 1 and 12 add a layer; kinds 2 to
 * 5 change or remove the picked layer, each after pushUndo and followed by saveState and
 * rebuildEditor; 6 and 7 open the media picker; 8 and 9 call undo with alt and alt2 in swapped
 * order; 10 shares and 11 saves a rendered picture; any other kind deselects.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.calroro.os14launcher.tools.ToolActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/** The buttons of the photo text editor; kind picks which. */
public final class PhotoTextClickListener implements View.OnClickListener {

    public final byte kind;
    public final ToolModuleView editor;

    public PhotoTextClickListener(ToolModuleView editor, byte kind) {
        this.kind = kind;
        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {
        ArrayList<TextLayer> layers = (ArrayList<TextLayer>) editor.main;
        // An index of -1 gives null here, which makes kinds 2 to 5 return without touching the
        // undo stack.
        TextLayer layer = editor.index >= 0 && editor.index < layers.size() ? layers.get(editor.index) : null;
        Context context = editor.getContext();
        switch (kind) {
            case 0:
                editor.addLayer(1);
                return;
            case 1:
                editor.addLayer(2);
                return;
            case 2:
            case 3:
            case 4:
                if (layer == null) return;
                // Pushed before the change so the saved entry holds the layer as it was.
                editor.pushUndo();
                if (kind == 2) layer.outline = !layer.outline;
                else if (kind == 3) layer.shadow = !layer.shadow;
                else layer.rotation = 0f;
                editor.saveState();
                editor.rebuildEditor();
                return;
            case 5:
                if (layer == null) return;
                editor.pushUndo();
                layers.remove(editor.index);
                // Reset because after the removal the old index may point at another layer or past
                // the end of the list.
                editor.index = -1;
                editor.saveState();
                editor.rebuildEditor();
                return;
            case 6:
            case 7:
                // The picked photo comes back through onPicked (any code but the save's 3302).
                ((ToolActivity) context).launchMediaPicker(3301);
                return;
            case 8:
                editor.undo((ArrayList<String>) editor.alt, (ArrayList<String>) editor.alt2);
                return;
            case 9:
                editor.undo((ArrayList<String>) editor.alt2, (ArrayList<String>) editor.alt);
                return;
            case 10: {
                // Renders off the main thread into the cache, then offers the picture to other apps.
                if (editor.extra == null) return;
                // Serialized on the calling thread, so the worker renders this snapshot rather
                // than reading the live list.
                String json = ToolModuleView.serializeLayers(layers);
                File out = new File(ParcelWriter.toolDir(context, "photo_text"), "shared.jpg");
                BackgroundExecutor.execute(() -> {
                    Bitmap bitmap = editor.renderBitmap(json);
                    boolean saved = bitmap != null && BackgroundExecutor.saveBitmap(out, bitmap, Bitmap.CompressFormat.JPEG, 95);
                    // A null bitmap or a failed write ends here silently with nothing shared.
                    if (saved) {
                        // Sharing starts an activity, so it is posted back to the view's thread.
                        editor.post(() -> BackgroundExecutor.shareFiles(context, Collections.singletonList(out), "image/jpeg"));
                    }
                });
                return;
            }
            case 11:
                if (editor.extra == null) return;
                ((ToolActivity) context).startCreateDocument("photo_text.jpg", 3302, "image/jpeg");
                return;
            case 12:
                editor.addLayer(0);
                return;
            default:
                // Done: no layer selected.
                editor.selectLayer(-1);
        }
    }
}
