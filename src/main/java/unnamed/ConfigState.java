package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** The configuration the app last saw, and whether changes are being followed yet. */
public final class ConfigState {
    public static final AppScope scope = new AppScope("config");
    /** Set once the first snapshot has been read; until then changes are not compared. */
    public static final AtomicBoolean enabled = new AtomicBoolean();
    public static volatile ConfigSnapshot current;
    /** Told of each new snapshot; null for nobody. */
    public static volatile ConfigListener callback;

    /** Receives a changed configuration. */
    public interface ConfigListener {
        void onConfigChanged(android.content.Context context, ConfigSnapshot snapshot);
    }
}
