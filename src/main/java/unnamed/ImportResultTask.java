package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Kind 16: the watermark tool's logo import finished (FileTaskRunner kind 8). A copied file
 * replaces logoFile() and is decoded and shown (DelayedMove 19); a failed copy leaves no
 * "logo.new" behind.
 */
public final class ImportResultTask implements Runnable {
    public final MultiModeToolView panel;
    public final boolean imported;
    public final Context context;
    public final File outputFile;
    public final byte kind;

    public ImportResultTask(MultiModeToolView panel, boolean imported, Context context, File outputFile, byte kind) {
        this.panel = panel;
        this.imported = imported;
        this.context = context;
        this.outputFile = outputFile;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (imported && outputFile.renameTo(panel.logoFile())) {
            new DelayedMove(panel, (byte) 19).run();
        } else {
            outputFile.delete();
        }
    }
}
