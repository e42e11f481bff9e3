package unnamed;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Loads the document scanner's preview in the background: the picked photo (editable corners,
 * shown in the chosen look) or the selected page; dropped when a newer load (seq) has started.
 */
public final class RingtoneResultUpdate implements Runnable {
    public final DocScanTool tool;
    public final File source;
    public final boolean hasSource;
    public final int look;
    public final int seq;

    public RingtoneResultUpdate(DocScanTool tool, File source, boolean hasSource, int look, int seq) {
        this.tool = tool;
        this.source = source;
        this.hasSource = hasSource;
        this.look = look;
        this.seq = seq;
    }

    @Override
    public void run() {
        Bitmap b = BackgroundExecutor.decodeScaled(source, 1600);
        if (b != null && hasSource && look > 0)
            b = DocScanImages.crop(b, new float[]{0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f}, look);
        final Bitmap image = b;
        ToolUtils.runOnMain(() -> {
            if (seq == tool.loadSeq) tool.cornerEditor.setImage(image, hasSource);
        });
    }
}
