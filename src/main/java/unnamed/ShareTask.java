package unnamed;

import android.graphics.Bitmap;

/** Renders the photo with its text layers (as serialized when the export began). */
public final class ShareTask implements BitmapSupplier {

    public final byte kind;
    public final ToolModuleView editor;
    public final String layers;

    public ShareTask(ToolModuleView editor, String layers, byte kind) {
        this.kind = kind;
        this.editor = editor;
        this.layers = layers;
    }

    @Override
    public Bitmap loadBitmap() {
        return editor.renderBitmap(layers);
    }
}
