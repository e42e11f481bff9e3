package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Kind 2: hands a folder drag's outcome (placed or not) to its BandCountListener on the main thread. */
public final class DropResult {
    public final BandCountListener callback;
    public final byte kind;

    public DropResult(BandCountListener callback, byte kind) {
        this.callback = callback;
        this.kind = kind;
    }

    public void onComplete(boolean placed) {
        new Handler(Looper.getMainLooper()).post(() -> this.callback.onComplete(placed));
    }
}
