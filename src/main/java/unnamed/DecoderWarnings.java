package unnamed;

import android.util.Log;

/** Warnings that a decoder logs and then steps around. */
public final class DecoderWarnings {
    private DecoderWarnings() {
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
