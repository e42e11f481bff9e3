// Stand-in for the ML Kit code scanner (GmsBarcodeScanning client): no scanner is available, so every scan fails.
package unnamed;

import android.content.Context;

public final class ToolScanner {

    public final Context context;
    public final ScanOptions options;

    public ToolScanner(Context context, ScanOptions options) {
        this.context = context;
        this.options = options;
    }

    public final TextBuffer start() {
        TextBuffer task = new TextBuffer();
        task.fail(new UnsupportedOperationException("No code scanner on this device"));
        return task;
    }
}
