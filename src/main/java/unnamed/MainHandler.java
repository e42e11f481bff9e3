package unnamed;

import android.os.Handler;
import android.os.Looper;

/** A handler on a given looper; kind names its user. HANDLER runs on the main thread. */
public class MainHandler extends Handler {
    public static final Handler HANDLER = new MainHandler(Looper.getMainLooper(), (byte) 0);

    public final byte kind;

    public MainHandler(Looper looper, byte kind) {
        super(looper);
        this.kind = kind;
    }
}
