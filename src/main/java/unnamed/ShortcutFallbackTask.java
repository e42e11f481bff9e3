package unnamed;

import android.util.Log;

/**
 * Run on its own thread when LauncherApps refuses to start a pinned shortcut (this app is not the default home app):
 * kind 0 runs the caller's fallback, a shell command that starts the shortcut's target another way; an empty
 * fallback (the only one callers pass today) does nothing.
 */
public final class ShortcutFallbackTask implements Runnable {
    public final String fallback;
    public final byte kind;

    public ShortcutFallbackTask(String fallback, byte kind) {
        this.fallback = fallback;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (fallback == null || fallback.isEmpty()) {
            return;
        }
        try {
            Runtime.getRuntime().exec(new String[]{"sh", "-c", fallback}).waitFor();
        } catch (Exception e) {
            Log.w("Util", "shortcut fallback failed", e);
        }
    }
}
